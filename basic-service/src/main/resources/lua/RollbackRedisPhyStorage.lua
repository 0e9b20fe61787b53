-- Rolls back whole bills: subtracts every change recorded in the given ftp hashes from its sg:phystorage:* counter and deletes the ftp hash; a missing ftp hash is a no-op.
-- KEYS: ftp keys sg:phystorage_ftp:{yyyyMMddHHmmss}_{billNo}_{billDate}; ARGV: unused ("")
-- Returns {"0", number of changes undone}
local function fmt(x)
  local s = string.gsub(string.gsub(string.format("%.6f", x), "0+$", ""), "%.$", "")
  if s == "-0" then s = "0" end
  return s
end

local count = 0
for _, ftpKey in ipairs(KEYS) do
  local all = redis.call("HGETALL", ftpKey)
  for j = 2, #all, 2 do
    -- ftp value: "redisKey,qtyChange"
    local key, change = string.match(all[j], "^([^,]*),([^,]*)")
    redis.call("SET", key, fmt((tonumber(redis.call("GET", key)) or 0) - tonumber(change)))
    count = count + 1
  end
  redis.call("DEL", ftpKey)
end
return {"0", tostring(count)}
