#!/usr/bin/env bash
# Stand-in for the emulator (not the emulator): makes its MariaDB database `hxm` and fills it with the demo hotel.
# Installs and starts MariaDB when needed (run as root). Rerunning resets the database and /tmp/hxm-demo.
set -e
cd "$(dirname "$0")"

if ! command -v mariadb >/dev/null || ! { [ -x /usr/sbin/mariadbd ] || [ -x /usr/sbin/mysqld ]; }; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update
    apt-get install -y mariadb-server mariadb-client
fi

if ! mariadb-admin --silent ping >/dev/null 2>&1; then
    timeout 120 service mariadb start >/dev/null 2>&1 || true
fi
if ! mariadb-admin --silent ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    nohup mysqld_safe >/tmp/hxm-mariadb.log 2>&1 &
    for _ in $(seq 1 120); do
        if mariadb-admin --silent ping >/dev/null 2>&1; then break; fi
        sleep 0.5
    done
fi
mariadb-admin --silent ping >/dev/null || { echo "MariaDB did not start (see /tmp/hxm-mariadb.log)" >&2; exit 1; }

mariadb <<'SQL'
DROP DATABASE IF EXISTS hxm;
CREATE DATABASE hxm CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'hxm'@'localhost' IDENTIFIED BY 'hxm';
CREATE USER IF NOT EXISTS 'hxm'@'127.0.0.1' IDENTIFIED BY 'hxm';
ALTER USER 'hxm'@'localhost' IDENTIFIED BY 'hxm';
ALTER USER 'hxm'@'127.0.0.1' IDENTIFIED BY 'hxm';
GRANT ALL PRIVILEGES ON hxm.* TO 'hxm'@'localhost';
GRANT ALL PRIVILEGES ON hxm.* TO 'hxm'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
for f in database.sql ../sql/hxm.sql demo.sql; do
    mariadb hxm < "$f"
done

rm -rf /tmp/hxm-demo
mkdir -p /tmp/hxm-demo
cat > /tmp/hxm-demo/FurnitureData.json <<'JSON'
{"roomitemtypes":{"furnitype":[
{"id":1001,"name":"Chair","description":"A chair","customparams":""},
{"id":1002,"name":"Photo","description":"A photo","customparams":""},
{"id":1003,"name":"Has X items","description":"A wired condition","customparams":""}
]},"wallitemtypes":{"furnitype":[]}}
JSON
cat > /tmp/hxm-demo/render.json <<'JSON'
{
    "gamedata.url": "http://localhost/gamedata",
    "furnidata.url": "${gamedata.url}/FurnitureData.json?1",
    "images.url": "http://localhost/images"
}
JSON
echo "database hxm ready (demo hotel loaded, files in /tmp/hxm-demo)"
