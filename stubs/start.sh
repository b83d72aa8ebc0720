#!/usr/bin/env bash
# Starts the app as a phone would, with Robolectric as the phone and the site's API replacement
# as its network: see stubs/host/AppHost.java. Prints the main screen; saves target/main-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
