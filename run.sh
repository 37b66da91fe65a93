#!/usr/bin/env bash
# Starts the app with the stand-in data server (stubs/data_server.py): Robolectric, the host here,
# starts GameDownloadApplication and QSMYActivity as the launcher does, with the data address set
# by the system property data.url, waits for the data and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/data_server.py 2>/dev/null &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=AppRunner -Ddata.url=http://127.0.0.1:8765/game_111104_data.json 2>&1 \
    | grep '^Download button: '
