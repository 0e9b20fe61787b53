-- Rolls back whole bills: subtracts every change recorded in the given ftp hashes from its sg:storage:* hash and deletes the ftp hash; a missing ftp hash is a no-op.
-- sg:storage_log afterwards: an item none of whose changes reached sg_b_storage loses its entry, so its queued messages are skipped; for an item whose
-- changes reached it (all or some) the entry "{ftpKey}_1:{billKey}:null" is written, which the compensating messages of SgStorageRollBackBiz look for
-- (the time, or one entry per change when the item was spread over several stores), and its entry of what is still pending stays.
-- KEYS: ftp keys sg:storage_ftp:{yyyyMMddHHmmss}_{billNo}_{billDate}; ARGV[1]: the time of the rollback yyyyMMddHHmmss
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
  return a
end

local count = 0
for _, ftpKey in ipairs(KEYS) do
  local t = string.match(ftpKey, "^[^:]*:[^:]*:(%d+)_")
  local logMain, prefix = "sg:storage_log:m" .. string.sub(t, 11, 12), ftpKey .. ":"
  -- the bill's pending items: log field {ftpKey}:{billKey}:{stamp}, value the time or the entries "redisKey,...;" still pending
  local pending = {}
  for _, f in ipairs(redis.call("HKEYS", logMain)) do
    if string.sub(f, 1, #prefix) == prefix then
      pending[string.match(string.sub(f, #prefix + 1), "^(.*):[^:]*$")] = {f, redis.call("HGET", logMain, f)}
    end
  end
  -- the item's changes by billKey (ftp field billKey, or billKey_{storeId} for parts sourced from other stores)
  local items, order = {}, {}
  local all = redis.call("HGETALL", ftpKey)
  for j = 1, #all, 2 do
    local billKey = string.match(all[j], "^[^_]*_[^_]*_[^_]*_[^_]*") or all[j]
    if not items[billKey] then items[billKey] = {}; order[#order + 1] = billKey end
    table.insert(items[billKey], undo(all[j + 1]))
    count = count + 1
  end
  redis.call("DEL", ftpKey)
  for _, billKey in ipairs(order) do
    local changes, p = items[billKey], pending[billKey]
    local reached = #changes
    if p then
      if not string.find(p[2], ",", 1, true) then
        reached = 0
      else
        for _, a in ipairs(changes) do
          if string.find(";" .. p[2], ";" .. a[1] .. ",", 1, true) then reached = reached - 1 end
        end
      end
    end
    if reached == 0 then
      redis.call("HDEL", logMain, p[1])
    else
      local logValue = ARGV[1]
      if #changes > 1 then
        local entries = {}
        for _, a in ipairs(changes) do
          entries[#entries + 1] = a[1] .. "," .. fmt(-tonumber(a[2])) .. "," .. fmt(-tonumber(a[3])) .. "," .. fmt(-tonumber(a[4])) .. "," .. billKey .. ",0#0#0#0#0,0;"
        end
        logValue = table.concat(entries)
      end
      redis.call("HSET", logMain, ftpKey .. "_1:" .. billKey .. ":null", logValue)
    end
  end
end
return {"0", tostring(count)}
