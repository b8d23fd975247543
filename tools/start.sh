#!/usr/bin/env bash
# Starts the app the way a phone does, under Robolectric, with the stand-in servers of stubs/:
# commands come from standard input, one a line (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile </dev/null >&2
exec java -Dzf.port="${ZF_PORT:-0}" -Drobolectric.usePreinstrumentedJars=false -Djava.security.manager=allow --add-opens java.base/java.io=ALL-UNNAMED -Xmx3g \
    -cp "target/test-classes:target/classes:target/aar-test-classes:$(cat target/deps.txt)" console.Phone
