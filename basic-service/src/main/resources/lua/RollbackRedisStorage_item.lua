-- Rolls back one bill item whose change never reached the DB: undoes its ftp-hash changes (logical or batch stock) that its pending log entry still lists, then removes that log entry; no log entry means nothing to do.
-- KEYS[1] ftp main key; ARGV: ftp main key, ftp sub key (billKey), log main key (sg:storage_log:mNN / sg:storage_effective_log:mNN), log sub key
-- Returns {"0", number of changes undone}
local ftpKey, sub, logMain, logSub = ARGV[1], ARGV[2], ARGV[3], ARGV[4]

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

local logValue = redis.call("HGET", logMain, logSub)
if not logValue then return {"0", "0"} end

-- the log value is the time (whole item pending) or the entries "redisKey,...;" still pending
local pending = nil
if string.find(logValue, ",", 1, true) then
  pending = {}
  for _, e in ipairs(split(logValue, ";")) do
    if e ~= "" then pending[split(e, ",")[1]] = true end
  end
end

-- the item's ftp fields: billKey, plus billKey_{storeId} for parts sourced from other logical stores
local spread = string.sub(ftpKey, 1, 15) == "sg:storage_ftp:"
local count = 0
for _, f in ipairs(redis.call("HKEYS", ftpKey)) do
  if f == sub or (spread and string.sub(f, 1, #sub + 1) == sub .. "_" and string.match(string.sub(f, #sub + 2), "^%d+$")) then
    local a = split(redis.call("HGET", ftpKey, f), ",")
    if pending == nil or pending[a[1]] then
      local v = redis.call("HMGET", a[1], "preout", "prein", "storage")
      local p = (tonumber(v[1]) or 0) - tonumber(a[2])
      local i = (tonumber(v[2]) or 0) - tonumber(a[3])
      local s = (tonumber(v[3]) or 0) - tonumber(a[4])
      redis.call("HSET", a[1], "preout", fmt(p), "prein", fmt(i), "storage", fmt(s), "available", fmt(s - p))
      redis.call("HDEL", ftpKey, f)
      count = count + 1
    end
  end
end
redis.call("HDEL", logMain, logSub)
return {"0", tostring(count)}
