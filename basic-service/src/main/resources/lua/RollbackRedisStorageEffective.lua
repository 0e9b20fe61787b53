-- Rolls back whole bills: subtracts every change recorded in the given ftp hashes from its sg:storage:effective:* hash, deletes the ftp hash and the bill's sg:storage_effective_log entries; a missing ftp hash is a no-op.
-- KEYS: ftp keys sg:storage_effective_ftp:{yyyyMMddHHmmss}_{billNo}_{billDate}; ARGV: unused ("")
-- Returns {"0", number of changes undone}
local function split(s, sep)
  local t = {}
  for f in string.gmatch(s .. sep, "(.-)" .. sep) do t[#t + 1] = f end
  return t
end

local function fmt(x)
  local s = string.gsub(string.gsub(string.format("%.6f", x), "0+$", ""), "%.$", "")
  if s == "-0" then s = "0" end
  return s
end

-- ftp value: "redisKey,preout,prein,storage"
local function undo(val)
  local a = split(val, ",")
  local v = redis.call("HMGET", a[1], "preout", "prein", "storage")
  local p = (tonumber(v[1]) or 0) - tonumber(a[2])
  local i = (tonumber(v[2]) or 0) - tonumber(a[3])
  local s = (tonumber(v[3]) or 0) - tonumber(a[4])
  redis.call("HSET", a[1], "preout", fmt(p), "prein", fmt(i), "storage", fmt(s), "available", fmt(s - p))
end

local count = 0
for _, ftpKey in ipairs(KEYS) do
  local all = redis.call("HGETALL", ftpKey)
  for j = 2, #all, 2 do
    undo(all[j])
    count = count + 1
  end
  redis.call("DEL", ftpKey)
  local t = string.match(ftpKey, "^[^:]*:[^:]*:(%d+)_")
  if t then
    local logMain, prefix = "sg:storage_effective_log:m" .. string.sub(t, 11, 12), ftpKey .. ":"
    for _, f in ipairs(redis.call("HKEYS", logMain)) do
      if string.sub(f, 1, #prefix) == prefix then redis.call("HDEL", logMain, f) end
    end
  end
end
return {"0", tostring(count)}
