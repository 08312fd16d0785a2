#!/bin/bash
# Unpacks every AAR that Maven copied to target/aar-files/{main,test}, then runs Debian's aapt:
# R.java for the app's three packages and for each AAR package that has resources (one id table),
# and target/resources.ap_, the resource package that Robolectric loads.
set -e
target="${1:-target}"
base="$(cd "$(dirname "$0")/.." && pwd)"
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

res_args=()
packages="com.teltalin.gtdollar.core:com.teltalin.util"
for scope in main test; do
  mkdir -p "$target/aar/$scope"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    dir="$target/aar/$scope/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done

mkdir -p "$target/generated-sources/r"
cmd=(aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res"
     "${res_args[@]}" -I "$fw" -J "$target/generated-sources/r" --extra-packages "$packages"
     -F "$target/resources.ap_")
[ -d "$base/src/main/assets" ] && cmd+=(-A "$base/src/main/assets")
echo "${cmd[@]}"
"${cmd[@]}"
