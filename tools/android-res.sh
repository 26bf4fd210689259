#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after the AARs are copied under target/aar:
# unpacks them, puts each AAR's classes.jar on the class path (target/classes, or target/test-classes for test AARs),
# makes R for the app and for each AAR package that has resources with Debian's aapt, writes the
# resource package, and the test_config.properties through which Robolectric reads it.
set -euo pipefail
target=$1 aapt=$2 framework=$3
app_package=com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker

res=(-S src/main/res)
packages=()
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for aar in $(find "$target/aar/main" -name '*.aar' | sort); do
    dir=${aar%.aar} manifest=${aar%.aar}/AndroidManifest.xml
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest")")
done
for aar in $(find "$target/aar/test" -name '*.aar'); do
    unzip -qo "$aar" classes.jar -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d "$target/test-classes"
done

"$aapt" package -f -m --auto-add-overlay --min-sdk-version 21 \
    -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
