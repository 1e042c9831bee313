#!/bin/bash
# Private MariaDB for the program: 127.0.0.1:3306, database cafe, user cafe/cafe.
# Usage: bash db/start.sh          start (idempotent); creates and loads db/schema.sql when new
#        bash db/start.sh reset    drop and recreate database cafe from db/schema.sql
#        bash db/start.sh stop     shut the server down
# Data lives outside the repo in $CAFE_DB_DIR (default /var/tmp/cafe-mariadb). Run as root.
# $CAFE_DB names another database than cafe (the tests use it to run side by side).
set -e
DIR=${CAFE_DB_DIR:-/var/tmp/cafe-mariadb}
CNF=$DIR/my.cnf
DB=${CAFE_DB:-cafe}
SCHEMA="$(cd "$(dirname "$0")" && pwd)/schema.sql"
sql() { mariadb --defaults-file="$CNF" "$@"; }
up() { mariadb-admin --defaults-file="$CNF" ping >/dev/null 2>&1; }

if [ "$1" = stop ]; then
  up && mariadb-admin --defaults-file="$CNF" shutdown
  exit 0
fi

mkdir -p "$DIR"
cat > "$CNF.$$" <<EOF
[client]
default-character-set=utf8mb4
user=root
socket=$DIR/mysqld.sock
[mysqld]
user=root
datadir=$DIR/data
socket=$DIR/mysqld.sock
pid-file=$DIR/mysqld.pid
log-error=$DIR/error.log
bind-address=127.0.0.1
port=3306
character-set-server=utf8mb4
collation-server=utf8mb4_general_ci
lower-case-table-names=1
sql_mode=NO_ENGINE_SUBSTITUTION
innodb_flush_log_at_trx_commit=2
EOF
mv "$CNF.$$" "$CNF"

if ! up; then
  [ -d "$DIR/data/mysql" ] || mariadb-install-db --defaults-file="$CNF" \
    --auth-root-authentication-method=socket --skip-test-db >/dev/null
  setsid mariadbd --defaults-file="$CNF" </dev/null >/dev/null 2>&1 &
  for i in $(seq 300); do up && break; sleep 0.1; done
  up || { echo "MariaDB did not start; see $DIR/error.log" >&2; exit 1; }
fi

if [ "$1" = reset ] || [ -z "$(sql -N -e "SHOW DATABASES LIKE '$DB'")" ]; then
  sql -e "DROP DATABASE IF EXISTS $DB; CREATE DATABASE $DB;
    CREATE USER IF NOT EXISTS 'cafe'@'127.0.0.1' IDENTIFIED BY 'cafe';
    CREATE USER IF NOT EXISTS 'cafe'@'localhost' IDENTIFIED BY 'cafe';
    GRANT ALL PRIVILEGES ON \`cafe%\`.* TO 'cafe'@'127.0.0.1', 'cafe'@'localhost';"
  sql "$DB" < "$SCHEMA"
fi
