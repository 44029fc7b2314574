#!/usr/bin/env bash
# Run by Maven (generate-sources): puts each AAR's classes on the class path (target/classes)
# and makes R with Debian's aapt for the app, its other R packages and every AAR's package.
# Usage: tools/android-res.sh TARGET_DIR FRAMEWORK_RES_APK EXTRA_R_PACKAGES APPLICATION_ID
set -euo pipefail
target=$1 framework=$2 extra=$3 app_id=$4
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars unpacked=$target/aars-unpacked
mkdir -p "$target/classes" "$target/generated-sources/r" "$unpacked"
res_args=() packages=$extra
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir=$unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
# The RN community packages' resources (tools/rn-community.sh), each under its own R package.
for lib in "$target"/rn-community/*/src/main; do
  [ -d "$lib/res" ] || continue
  res_args+=(-S "$lib/res")
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)"
done
# The merged manifest: the applicationId stands for the R namespace, as Gradle would write it.
sed -e "s/package=\"com.fennovel.circle\"/package=\"$app_id\"/" -e "s/\${applicationId}/$app_id/g" \
  "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --custom-package com.fennovel.circle \
  -J "$target/generated-sources/r" \
  -M "$target/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$packages" -I "$framework" -F "$target/resources.apk"
