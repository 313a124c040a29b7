#!/usr/bin/env bash
# The stand-in Oracle, Sybase ASE and SQL Server servers (standin.StandInDriver): creates the database
# intro_standin on the PostgreSQL of .ci/postgres.sh, loads the dictionaries (stubs/resources/standin)
# and the example (src/test/resources/com/intellij/dbm/standin-example.sql) into the schema intro.
# Safe to run again. Environment: PG_PORT (default 5433).
set -euo pipefail
HERE=$(cd "$(dirname "$0")/.." && pwd)
PORT=${PG_PORT:-5433}
export PGPASSWORD=intro PGOPTIONS='-c client_min_messages=warning'
client() { psql -h 127.0.0.1 -p "$PORT" -U intro -v ON_ERROR_STOP=1 -qAt "$@"; }

[ -n "$(client -d intro_demo -c "select 1 from pg_database where datname = 'intro_standin'")" ] ||
  client -d intro_demo -c 'create database intro_standin'
for f in common oracle sybase mssql; do
  client -d intro_standin -f "$HERE/stubs/resources/standin/$f.sql"
done
client -d intro_standin -c 'drop schema if exists intro cascade' -c 'create schema intro'
PGOPTIONS="$PGOPTIONS -c search_path=intro" client -d intro_standin -f "$HERE/src/test/resources/com/intellij/dbm/standin-example.sql"
echo "Stand-in servers on PostgreSQL 127.0.0.1:$PORT, database intro_standin, schema intro (user intro/intro)"
