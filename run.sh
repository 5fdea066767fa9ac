#!/usr/bin/env bash
# Starts the mod on the stand-in host and reads console actions from standard input (see README).
set -eu
cd "$(dirname "$0")"
ver=$(java -version 2>&1 | sed -n 's/.*version "\([0-9]*\).*/\1/p' | head -n 1)
if [ "${ver:-0}" -lt 21 ]; then
    for j in /usr/lib/jvm/temurin-2*; do [ -x "$j/bin/java" ] && export JAVA_HOME="$j" && export PATH="$j/bin:$PATH"; done
fi
if [ ! -d target/classes ] || [ ! -d target/lib ]; then
    mvn -q -B -ntp package -DskipTests >&2
fi
exec java -cp "target/classes:target/lib/*" standin.loader.Main "${1:-run}"
