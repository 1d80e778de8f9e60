#!/usr/bin/env bash
# Installs MariaDB when missing, starts it and creates the service's database, the tests' database and their user (safe to run twice).
set -e
DB=${DB_NAME:-customer_center} TEST_DB=${TEST_DB_NAME:-customer_center_test} USER_NAME=${DB_USER:-customer} PASS=${DB_PASSWORD:-customer}
if ! command -v mariadbd >/dev/null 2>&1 && ! [ -x /usr/sbin/mariadbd ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mysqladmin ping >/dev/null 2>&1 || service mariadb start >/dev/null
mysql -uroot -e "CREATE USER IF NOT EXISTS '$USER_NAME'@'localhost' IDENTIFIED BY '$PASS';
CREATE USER IF NOT EXISTS '$USER_NAME'@'127.0.0.1' IDENTIFIED BY '$PASS';"
for D in "$DB" "$TEST_DB"; do
  mysql -uroot -e "CREATE DATABASE IF NOT EXISTS \`$D\` DEFAULT CHARACTER SET utf8mb4;
GRANT ALL ON \`$D\`.* TO '$USER_NAME'@'localhost'; GRANT ALL ON \`$D\`.* TO '$USER_NAME'@'127.0.0.1';"
done
