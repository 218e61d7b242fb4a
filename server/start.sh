#!/usr/bin/env bash
# Starts the app's backend on this machine: PostgreSQL (Debian's, as root), its role and database,
# parse-server in the background (pid in server/parse-server.pid, log in server/parse-server.log),
# then the seed. Stop it with: kill $(cat server/parse-server.pid)
set -euo pipefail
cd "$(dirname "$0")"
[ -d node_modules ] || npm ci --no-audit --no-fund
pg_ctlcluster 15 main start 2>/dev/null || true
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='parse'\"" | grep -q 1 ||
  su postgres -c "psql -c \"CREATE ROLE parse LOGIN PASSWORD 'parse'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='golf'\"" | grep -q 1 ||
  su postgres -c "psql -c 'CREATE DATABASE golf OWNER parse'"
node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
echo $! > parse-server.pid
for _ in $(seq 60); do
  curl -sf http://127.0.0.1:1337/parse/health > /dev/null && break
  sleep 1
done
node seed.js
