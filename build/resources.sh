#!/usr/bin/env bash
# Unpacks the support library AARs and runs Debian's aapt over the app's and the AARs' resources.
#   main: AAR classes into target/classes, R classes into target/generated-sources/r, target/resources.ap_
#   test: test-scope AAR classes (Robolectric's androidx.test:monitor) into target/test-aar-classes
set -euo pipefail
cd "$(dirname "$0")/.."
kind=$1
out=target/aars/$kind
classes=target/classes; [ "$kind" = test ] && classes=target/test-aar-classes
mkdir -p "$classes"
res=() packages=com.wellatro.news
for aar in "$out"/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$classes" || [ $? = 11 ]; }
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
[ "$kind" = main ] || exit 0
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J target/generated-sources/r -F target/resources.ap_
