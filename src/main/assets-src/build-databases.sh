#!/bin/sh
# Builds the app's asset databases (../assets/databases/, opened by SQLiteAssetHelper) from the SQL
# scripts beside this file. Needs the sqlite3 command-line tool.
set -e
cd "$(dirname "$0")"
mkdir -p ../assets/databases
for n in railinfo_root minfile_root stdb_root; do
    rm -f ../assets/databases/$n
    sqlite3 ../assets/databases/$n < $n.sql
done
