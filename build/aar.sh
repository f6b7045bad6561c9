#!/usr/bin/env bash
# Unzips each AAR that Maven copied to target/aar, puts its classes on the class path (target/classes)
# and links the app's resources with the AARs' through Debian's aapt, making the R classes.
set -euo pipefail
T=target; RES=(-S src/main/res); PKGS=()
mkdir -p "$T/classes" "$T/generated-sources/r"
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
