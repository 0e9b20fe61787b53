-- Reads logical-store or batch stock hashes (sg:storage:* / sg:storage:effective:*) for the given keys.
-- KEYS: storage keys; no ARGV
-- Returns {"0", rows}, one row per key in order: {preout, prein, storage, available, key}, or {} when the key does not exist
local rows = {}
for _, key in ipairs(KEYS) do
  local v = redis.call("HMGET", key, "preout", "prein", "storage", "available")
  if v[1] or v[2] or v[3] then
    local available = v[4]
    if not available then
      available = tostring((tonumber(v[3]) or 0) - (tonumber(v[1]) or 0))
    end
    rows[#rows + 1] = {v[1] or "0", v[2] or "0", v[3] or "0", available, key}
  else
    rows[#rows + 1] = {}
  end
end
return {"0", rows}
