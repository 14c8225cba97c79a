#!/usr/bin/env bash
# Unzips each AAR's classes into target/classes (test AARs into target/test-classes) and makes R with aapt.
set -e
cd "$(dirname "$0")"
t=target; mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(); pk=()
for f in $t/aar/*.aar $t/aar-test/*.aar; do d=${f%.aar}; [ -d "$d" ] || unzip -qo "$f" -d "$d"; done
for a in $t/aar/*/; do
  [ -f "$a/classes.jar" ] && unzip -qo "$a/classes.jar" -d $t/classes -x 'META-INF/*'
  if [ -d "$a/res" ] && [ -n "$(ls -A "$a/res")" ]; then res+=(-S "$a/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)"); fi
done
for a in $t/aar-test/*/; do [ -f "$a/classes.jar" ] && unzip -qo "$a/classes.jar" -d $t/test-classes -x 'META-INF/*'; done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lormetro.reader
P
