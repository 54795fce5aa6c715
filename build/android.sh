#!/usr/bin/env bash
# Build step run by Maven (exec, generate-sources): unpacks the AARs that dependency:copy-dependencies
# put in target/aar, extracts their classes onto the class paths, and compiles the app's resources
# with theirs (Debian's aapt) into the R classes and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=$top/target
jar="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
res=(-S src/main/res)
pkgs=()

# $1: folder of AARs; $2: where their classes go
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        d="${aar%.aar}"
        rm -rf "$d" && mkdir -p "$d"
        (cd "$d" && "$jar" xf "$aar")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd "$2" && "$jar" xf "$j")
        done
        if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
}

unpack "$t/aar/main" "$t/classes"
unpack "$t/aar/test" "$t/test-classes"

mkdir -p "$t/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
package=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=$package
PROPS
