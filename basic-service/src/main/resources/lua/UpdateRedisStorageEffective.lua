-- Applies one page of a bill's batch (validity) stock changes to the hashes sg:storage:effective:{store}:{sku}:{batch} (all or nothing), records them in the bill's ftp hash and the sg:storage_effective_log bucket.
-- KEYS[i]  sg:storage:effective:{store}:{sku}:{batch}
-- ARGV[i]  "preout,prein,storage,billKey,negPreout#negPrein#negStorage#negAvailable#groupManifest,partition,batch1#batch2...,packageUnitQty,"
--          billKey = billId_billItemId_sourceBillNo_billType_batch; a positive preout with a batch list is taken from those batches in order,
--          in whole package units per batch (as the sourcing check does)
-- ARGV[n+1] supply-strategy store ids (not used here); ARGV[n+2] ftp key; ARGV[n+3] preout operate type; ARGV[n+4] cancel flag;
-- ARGV[n+5] "yyyyMMddHHmmss_timeStampFlag"
-- Returns {"0", {"redisKey,preout,prein,storage,billKey;..."}} (billKey carries the batch used), or on shortage (nothing written)
-- {code, {short billKeys}, first short billKey}
local n = #KEYS
local ftpKey, opType = ARGV[n + 2], ARGV[n + 3]
local timeStr, stamp = string.match(ARGV[n + 5], "^([^_]*)_(.*)$")
local logMain = "sg:storage_effective_log:m" .. string.sub(timeStr, 11, 12)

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
  if a[7] ~= "" and dp > 0 and di == 0 and ds == 0 and flags[4] ~= "1" then
    -- batch sourcing: own batch first, then the listed batches in order
    local prefix, own = string.match(key, "^(sg:storage:effective:[^:]+:[^:]+:)(.*)$")
    local base = string.sub(billKey, 1, #billKey - #own - 1)
    local unit = tonumber(a[8]) or 1
    if unit <= 0 then unit = 1 end
    local batches = {own}
    for _, b in ipairs(split(a[7], "#")) do
      if b ~= own then batches[#batches + 1] = b end
    end
    local need = dp
    parts = {}
    for _, b in ipairs(batches) do
      local k = prefix .. b
      local ck = get(k)
      local take = math.min(need, math.floor(math.max(ck[3] - ck[1], 0) / unit) * unit)
      if take > 0 then
        parts[#parts + 1] = {k, take, 0, 0, fmt(take), a[2], a[3], base .. "_" .. b}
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
    for _, p in ipairs(parts) do items[#items + 1] = p end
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

-- one ftp field and one pending-DB log field (value: the time) per batch billKey
local result = {}
for _, p in ipairs(items) do
  local change = p[1] .. "," .. p[5] .. "," .. p[6] .. "," .. p[7]
  redis.call("HSET", ftpKey, p[8], change)
  redis.call("HSET", logMain, ftpKey .. ":" .. p[8] .. ":" .. stamp, timeStr)
  result[#result + 1] = change .. "," .. p[8]
end
redis.call("EXPIRE", ftpKey, 604800)
return {"0", {table.concat(result, ";")}}
