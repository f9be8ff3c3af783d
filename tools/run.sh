#!/usr/bin/env bash
# Starts the program: the backend stand-in and the app under Robolectric (stubs/standin/HostRunner),
# then reads commands from standard input (typed, or piped from a file). Builds on first use.
# Its arguments go to java, e.g. tools/run.sh -Dlevelplay.failLoad=true (every ad load fails).
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -f target/classes/standin/HostRunner.class ] || [ ! -f target/test-classes/com/android/tools/test_config.properties ]; then
  mvn -B -q test-compile >&2
fi
[ -f target/classpath.txt ] || mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
repo=${MAVEN_REPO:-$HOME/.m2/repository}
exec java "$@" -Drobolectric.usePreinstrumentedJars=false -Drobolectric.offline=true \
  -Drobolectric.dependency.dir="$repo/org/robolectric/android-all/15-robolectric-14663667-2" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.HostRunner
