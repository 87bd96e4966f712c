#!/usr/bin/env bash
# Starts the stub backend (a stand-in for the app's PHP admin server) on 127.0.0.1:80. Its seeded
# tables and image folders are copied to target/backend first, so every run begins alike.
set -e
cd "$(dirname "$0")/../.."
rm -rf target/backend
mkdir -p target
cp -r stubs/backend target/backend
exec php -S 127.0.0.1:80 -t target/backend > target/backend.log 2>&1
