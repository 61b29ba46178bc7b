#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the androidx aars that Maven copied
# to target/aars, puts their classes on the class path, compiles and links all resources with
# Debian's aapt2 into target/resources.ap_, writes the R classes and Robolectric's test config.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-res $T/classes $T/test-classes/com/android/tools
rm -rf $T/generated-sources/r
overlays=()
packages=com.norrenex.lib_ui_base
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar-res/$n
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  fi
  if [ -d "$d/res" ]; then
    [ -f "$d.zip" ] || aapt2 compile --dir "$d/res" -o "$d.zip"
    overlays+=(-R "$d.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt2 compile --dir src/main/res -o $T/app-res.zip
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml "${overlays[@]}" \
  $T/app-res.zip --auto-add-overlay --java $T/generated-sources/r --extra-packages "$packages"
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.norrenex.planets3dlivewallpaper
CONF
