#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks the AARs, links the resources with
# Debian's aapt (R classes and the resources apk Robolectric loads), and builds the native
# library of the photofilters stand-in with the machine's gcc.
# Usage: android.sh BUILD_DIR JAVA_HOME
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
jdk=$2
framework=/usr/share/android-framework-res/framework-res.apk

# AAR classes join the compiled classes (main) or the test classes (test scope).
res_args=()
packages=()
for scope in main test; do
    dest=$out/classes
    [ "$scope" = test ] && dest=$out/test-classes
    mkdir -p "$dest"
    for aar in "$out/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$out/aar/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
        fi
        if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" -A "$top/src/main/assets" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$extra"
# The app keeps its own Manifest class; aapt writes one for each package that declares a permission.
find "$out/generated-sources/r" -name Manifest.java -delete

# Robolectric reads the app's binary resources from here.
config=$out/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.zenriro.editimageforeandbackground
PROPS

mkdir -p "$out/native"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/native/libNativeImageProcessor.so" "$top"/stubs/native/*.c
