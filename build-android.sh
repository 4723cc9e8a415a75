#!/usr/bin/env bash
# Unpacks the support-library AARs, links the app's resources with theirs through aapt
# (writing R for the app's package and each package that imports it) and points Robolectric at them.
# Called by Maven in generate-sources: build-android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1 = folder of AARs, $2 = where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
      if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
    fi
  done
}
unpack "$target/aars" "$target/classes"
mkdir -p "$target/test-classes"
unpack "$target/test-aars" "$target/test-classes"

res_args=(-S src/main/res)
for aar in "$target"/aars/*.aar; do
  res="$target/aar/$(basename "$aar" .aar)/res"
  if [ -d "$res" ]; then res_args+=(-S "$res"); fi
done
assets_args=()
if [ -d src/main/assets ]; then assets_args=(-A src/main/assets); fi

packages=com.cleaner.booster.app:com.phone.cleaner.app:com.facebook.ads
for aar in "$target"/aars/*.aar; do # each AAR's compiled code reads its own R
  manifest="$target/aar/$(basename "$aar" .aar)/AndroidManifest.xml"
  packages=$packages:$(grep -o 'package="[^"]*"' "$manifest" | cut -d'"' -f2)
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"

{
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.boluge.fetak.yop"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$base/src/main/assets"; fi
} > "$target/test-classes/com/android/tools/test_config.properties"
