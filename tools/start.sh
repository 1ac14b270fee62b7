#!/usr/bin/env bash
# Start command: runs the backend stand-in (stubs/backend) as a process on 127.0.0.1, then App and MainActivity
# under Robolectric pointed at it (StartApp), and prints the path of the screenshot of what the app shows.
# Settings: NPD_BACKEND_PORT (default 8090), NPD_SCREENSHOT (default target/screenshots/start.png), MVN (default "mvn -B -o").
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${NPD_BACKEND_PORT:-8090}
SHOT=${NPD_SCREENSHOT:-$(pwd)/target/screenshots/start.png}
MVN=${MVN:-mvn -B -o}

$MVN -q test-compile
$MVN -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
java -cp "target/test-classes:$(cat target/test-classpath.txt)" stubs.backend.BackendServerKt "$PORT" > target/backend.log 2>&1 &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null' EXIT
for _ in $(seq 50); do grep -q listening target/backend.log && break; sleep 0.2; done
cat target/backend.log

rm -f "$SHOT"
$MVN test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dnpd.start=true \
  -Dnpd.backend.url="http://127.0.0.1:$PORT/" -Dnpd.screenshot="$SHOT" | grep -E "Screenshot:|Tests run:|ERROR|FAIL" || true
echo "Backend log: target/backend.log"
[ -f "$SHOT" ] && echo "Screenshot: $SHOT" || { echo "No screenshot written (see target/surefire-reports)"; exit 1; }
