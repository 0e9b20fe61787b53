-- Applies one page of a bill's physical-warehouse stock changes to the counters sg:phystorage:{warehouse}:{sku} (all or nothing) and records them in the bill's ftp hash.
-- KEYS[i] sg:phystorage:{warehouse}:{sku}
-- ARGV[i] "qtyChange,billKey,negativeAllowed(1/0),partition"; ARGV[n+1] ftp key sg:phystorage_ftp:...; ARGV[n+2] cancel flag (quantity comes already negated)
-- Returns {"0"}, or {"1", billKey of the first item that would go negative} with nothing written
local n = #KEYS
local ftpKey = ARGV[n + 1]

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

local qty, items = {}, {}
for i = 1, n do
  local a = split(ARGV[i], ",")
  local key, change = KEYS[i], tonumber(a[1])
  if qty[key] == nil then qty[key] = tonumber(redis.call("GET", key)) or 0 end
  if a[3] ~= "1" and change < 0 and qty[key] + change < 0 then
    return {"1", a[2]}
  end
  qty[key] = qty[key] + change
  items[#items + 1] = {key, a[1], a[2]}
end

for _, it in ipairs(items) do
  redis.call("SET", it[1], fmt(qty[it[1]]))
  redis.call("HSET", ftpKey, it[3], it[1] .. "," .. it[2])
end
redis.call("EXPIRE", ftpKey, 604800)
return {"0"}
