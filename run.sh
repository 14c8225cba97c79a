#!/usr/bin/env bash
# Builds the app, then starts the stand-in API server (stubs/server) and the "phone" (stubs/phone: the app's
# launcher Activity under Robolectric) in one JVM. Commands on standard input, one a line:
#   tap <id> | tap "<text>" | item <n> [list_id] | type <id> <text> | enter <id> | touch <id> <fx> [fy] | drag <id> <fx0> <fy0> <fx1> <fy1> [long] | scroll <id> | back | shot [file.png] | screen | quit
set -e
cd "$(dirname "$0")"
mvn -q -o test-compile </dev/null || mvn -q test-compile </dev/null
cp_goal="dependency:build-classpath -Dmdep.outputFile=target/cp.txt"
mvn -q -o $cp_goal </dev/null || mvn -q $cp_goal </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 -cp "target/test-classes:target/classes:$(cat target/cp.txt)" \
    com.lormetro.stub.phone.Phone
