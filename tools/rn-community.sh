#!/usr/bin/env bash
# Run by Maven (initialize): the RN community packages that MyApplication and MainRNActivity register
# ship only as sources in their npm packages. Put each one's android/ folder into DIR once, with the
# support-library names rewritten to AndroidX as React Native 0.60+ apps do (jetify).
# react-native-video is left out: its android/ needs com.yqritc:android-scalablevideoview and its
# android-exoplayer/ needs ExoPlayer 2.9.3, neither served here (stubs/java has its stand-in).
# Usage: tools/rn-community.sh DIR
set -euo pipefail
dir=$1
for spec in react-native-gesture-handler@1.5.6 react-native-orientation@3.1.3 react-native-picker@4.3.7 \
    react-native-fs@2.16.2 react-native-view-shot@3.0.2 react-native-i18n@2.0.15 \
    react-native-localize@1.3.1 react-native-svg@9.13.6; do
  out=$dir/${spec%@*}
  [ -d "$out" ] && continue
  tmp=$(mktemp -d)
  (cd "$tmp" && npm pack --silent "$spec" >/dev/null && tar xzf ./*.tgz package/android)
  find "$tmp/package/android" -name '*.java' -exec sed -i 's/android\.support\.annotation\./androidx.annotation./g' {} +
  mkdir -p "$dir" && mv "$tmp/package/android" "$out" && rm -rf "$tmp"
done
