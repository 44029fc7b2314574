#!/usr/bin/env bash
# React Native 0.61.5's Android AAR ships inside the npm package, not in a Maven registry: put it
# into the local Maven repository once (the build then takes it like any other AAR).
set -euo pipefail
version=0.61.5
repo=${MAVEN_REPO:-$HOME/.m2/repository}
[ -f "$repo/com/facebook/react/react-native/$version/react-native-$version.aar" ] && exit 0
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
(cd "$tmp" && npm pack --silent "react-native@$version" >/dev/null && tar xzf "react-native-$version.tgz" package/android)
dir=$tmp/package/android/com/facebook/react/react-native/$version
mvn -B -q install:install-file -Dfile="$dir/react-native-$version.aar" -DpomFile="$dir/react-native-$version.pom"
