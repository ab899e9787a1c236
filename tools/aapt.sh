#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and runs aapt once over the
# app's and every AAR's res/ (and the app's assets), making R.java and target/resources.ap_; writes Robolectric's
# test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
resargs=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  [ -d "$d/res" ] && resargs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(org.angmarch.views)  # the NiceSpinner stand-in has no res of its own: the app's ids serve it
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resargs[@]}" -A src/main/assets -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.garlara.common
P
