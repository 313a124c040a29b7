#!/usr/bin/env bash
# Starts a throw-away PostgreSQL on 127.0.0.1:5433 (installs Debian's postgresql if missing) and
# creates the superuser intro/intro and its database intro_demo. Safe to run again: it reuses a
# running server. Environment: PG_DIR (data, socket, log; default /tmp/postgres-5433), PG_PORT (default 5433).
set -euo pipefail
DIR=${PG_DIR:-/tmp/postgres-5433}
PORT=${PG_PORT:-5433}

BIN=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1 || true)
if [ -z "$BIN" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
  BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
fi
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
client() { as_pg "$BIN/psql" -h "$DIR" -p "$PORT" -U postgres -d postgres -v ON_ERROR_STOP=1 -qAt "$@"; }

if ! client -c 'select 1' >/dev/null 2>&1; then
  mkdir -p "$DIR"
  [ "$(id -u)" = 0 ] && chown postgres "$DIR"
  if [ ! -f "$DIR/data/PG_VERSION" ]; then
    as_pg "$BIN/initdb" -D "$DIR/data" -U postgres --auth-local=trust --auth-host=scram-sha-256 >"$DIR/initdb.log" 2>&1
  fi
  as_pg "$BIN/pg_ctl" -D "$DIR/data" -l "$DIR/server.log" -w \
    -o "-p $PORT -k $DIR -c listen_addresses=127.0.0.1" start >/dev/null
fi

client -c "do \$\$ begin if not exists (select from pg_roles where rolname = 'intro') then create role intro login superuser password 'intro'; end if; end \$\$"
[ -n "$(client -c "select 1 from pg_database where datname = 'intro_demo'")" ] || client -c 'create database intro_demo owner intro'
echo "PostgreSQL on 127.0.0.1:$PORT (socket dir $DIR), user intro/intro, database intro_demo"
