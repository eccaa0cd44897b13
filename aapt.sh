#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources: unpacks the AARs that maven-dependency-plugin
# copied to target/aar/<scope>/, puts their classes.jar on the class path, runs aapt
# (R.java for the app + every AAR package, resources.ap_ incl. assets), writes Robolectric's test_config.
set -euo pipefail
base=$1 target=$2
gen=$target/generated-sources/r cfg=$target/test-classes/com/android/tools
rm -rf "$target/aar-x" "$gen"; mkdir -p "$gen" "$cfg" "$target/classes" "$target/aar-x"
res=() pkgs=()
for aar in "$target"/aar/*/*.aar; do
  x=$target/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$x"
  case $aar in */aar/test/*) out=test-classes ;; *) out=classes ;; esac
  unzip -qo "$x/classes.jar" -d "$target/$out"
  [ $out = classes ] || continue
  [ -d "$x/res" ] && res+=(-S "$x/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$gen" -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mivorio.dev700274.app1034597\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$cfg/test_config.properties"
