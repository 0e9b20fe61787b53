-- Reads physical-warehouse stock counters (sg:phystorage:{warehouse}:{sku}) for the given keys.
-- KEYS: phystorage keys; no ARGV
-- Returns {"0", rows}, one row per key in order: {qtyStorage, key}, or {} when the key does not exist
local rows = {}
for _, key in ipairs(KEYS) do
  local v = redis.call("GET", key)
  if v then rows[#rows + 1] = {v, key} else rows[#rows + 1] = {} end
end
return {"0", rows}
