#!/usr/bin/env bash
# Starts a throw-away MariaDB on 127.0.0.1:3307 (installs Debian's mariadb-server if missing),
# creates the user intro/intro (all privileges) and the database intro_demo holding the example
# (src/test/resources/com/intellij/dbm/mysql/example.sql). Safe to run again: it reuses a running server.
# Environment: MARIADB_DIR (data, socket, log; default /tmp/mariadb-3307), MARIADB_PORT (default 3307).
set -euo pipefail
DIR=${MARIADB_DIR:-/tmp/mariadb-3307}
PORT=${MARIADB_PORT:-3307}
SOCK=$DIR/mysqld.sock
HERE=$(cd "$(dirname "$0")/.." && pwd)

if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
export PATH=$PATH:/usr/sbin

client() { mariadb --protocol=socket -S "$SOCK" -uroot "$@"; }

if ! client -e 'select 1' >/dev/null 2>&1; then
  mkdir -p "$DIR"
  if [ ! -d "$DIR/data/mysql" ]; then
    mariadb-install-db --datadir="$DIR/data" --user=root --auth-root-authentication-method=normal >"$DIR/install.log" 2>&1
  fi
  mariadbd --datadir="$DIR/data" --socket="$SOCK" --port="$PORT" --bind-address=127.0.0.1 \
    --user=root --pid-file="$DIR/mariadbd.pid" --log-error="$DIR/error.log" >/dev/null 2>&1 &
  for _ in $(seq 1 60); do
    client -e 'select 1' >/dev/null 2>&1 && break
    sleep 0.5
  done
  client -e 'select 1' >/dev/null || { echo "MariaDB did not start; see $DIR/error.log" >&2; exit 1; }
fi

client <<'SQL'
create user if not exists 'intro'@'localhost' identified by 'intro';
create user if not exists 'intro'@'127.0.0.1' identified by 'intro';
grant all privileges on *.* to 'intro'@'localhost';
grant all privileges on *.* to 'intro'@'127.0.0.1';
create database if not exists intro_demo;
SQL
client intro_demo < "$HERE/src/test/resources/com/intellij/dbm/mysql/example.sql"
echo "MariaDB on 127.0.0.1:$PORT (socket $SOCK), user intro/intro, database intro_demo"
