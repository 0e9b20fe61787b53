-- Applies one page of a bill's logical-store stock changes to the hashes sg:storage:{store}:{sku} (all or nothing), records them in the bill's ftp hash and the sg:storage_log bucket.
-- KEYS[i]  sg:storage:{store}:{sku}
-- ARGV[i]  "preout,prein,storage,billKey,negPreout#negPrein#negStorage#negAvailable#groupManifest,partition" (flag 1 = negative allowed)
-- ARGV[n+1] supply-strategy store ids "id1,id2,..." in priority order ("" = none); ARGV[n+2] ftp key; ARGV[n+3] preout operate type;
-- ARGV[n+4] cancel flag (quantities come already negated); ARGV[n+5] "yyyyMMddHHmmss_timeStampFlag"
-- Returns {"0", {"redisKey,preout,prein,storage,billKey;..."}}, or on shortage (nothing written) {code, {short billKeys}, first short billKey}
local n = #KEYS
local storeIds, ftpKey, opType = ARGV[n + 1], ARGV[n + 2], ARGV[n + 3]
local timeStr, stamp = string.match(ARGV[n + 5], "^([^_]*)_(.*)$")
local logMain = "sg:storage_log:m" .. string.sub(timeStr, 11, 12)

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

local cache, order = {}, {}
local function get(key)
  if not cache[key] then
    local v = redis.call("HMGET", key, "preout", "prein", "storage")
    cache[key] = {tonumber(v[1]) or 0, tonumber(v[2]) or 0, tonumber(v[3]) or 0}
  end
  return cache[key]
end

local items, shorts = {}, {}
for i = 1, n do
  local a = split(ARGV[i], ",")
  local dp, di, ds, billKey, flags = tonumber(a[1]), tonumber(a[2]), tonumber(a[3]), a[4], split(a[5], "#")
  local key, parts = KEYS[i], nil
  local c = get(key)
  if storeIds ~= "" and dp > 0 and di == 0 and ds == 0 and flags[4] ~= "1" and c[3] - c[1] < dp then
    -- sourcing: own store first, then the strategy stores in priority order
    local own, sku = string.match(key, "^sg:storage:([^:]+):(.+)$")
    local stores = {own}
    for _, s in ipairs(split(storeIds, ",")) do
      if s ~= own then stores[#stores + 1] = s end
    end
    local need = dp
    parts = {}
    for _, s in ipairs(stores) do
      local k = "sg:storage:" .. s .. ":" .. sku
      local ck = get(k)
      local take = math.min(need, math.max(ck[3] - ck[1], 0))
      if take > 0 then
        parts[#parts + 1] = {k, take, 0, 0, fmt(take), a[2], a[3], s == own and billKey or billKey .. "_" .. s}
        need = need - take
      end
      if need <= 0 then break end
    end
    if need > 0 then parts = nil end
  else
    local np, ni, ns = c[1] + dp, c[2] + di, c[3] + ds
    if not ((flags[1] ~= "1" and dp < 0 and np < 0) or (flags[2] ~= "1" and di < 0 and ni < 0)
        or (flags[3] ~= "1" and ds < 0 and ns < 0) or (flags[4] ~= "1" and (dp > 0 or ds < 0) and ns - np < 0)) then
      parts = {{key, dp, di, ds, a[1], a[2], a[3], billKey}}
    end
  end
  if parts then
    for _, p in ipairs(parts) do
      local ck = get(p[1])
      if not ck.dirty then ck.dirty = true; order[#order + 1] = p[1] end
      ck[1], ck[2], ck[3] = ck[1] + p[2], ck[2] + p[3], ck[3] + p[4]
    end
    items[#items + 1] = {billKey, a[5], a[6], parts}
  else
    shorts[#shorts + 1] = billKey
  end
end

if #shorts > 0 then
  local code = opType
  if code == "0" or code == "" then code = "2" end
  return {code, shorts, shorts[1]}
end

for _, key in ipairs(order) do
  local c = cache[key]
  redis.call("HSET", key, "preout", fmt(c[1]), "prein", fmt(c[2]), "storage", fmt(c[3]), "available", fmt(c[3] - c[1]))
end

local result = {}
for _, it in ipairs(items) do
  local billKey, entries = it[1], {}
  for _, p in ipairs(it[4]) do
    local change = p[1] .. "," .. p[5] .. "," .. p[6] .. "," .. p[7]
    redis.call("HSET", ftpKey, p[8], change)
    result[#result + 1] = change .. "," .. billKey
    entries[#entries + 1] = change .. "," .. billKey .. "," .. it[2] .. "," .. it[3] .. ";"
  end
  -- pending-DB marker: the time, or one entry per store when the item was spread over several stores
  local logValue = timeStr
  if #it[4] > 1 then logValue = table.concat(entries) end
  redis.call("HSET", logMain, ftpKey .. ":" .. billKey .. ":" .. stamp, logValue)
end
redis.call("EXPIRE", ftpKey, 604800)
return {"0", {table.concat(result, ";")}}
