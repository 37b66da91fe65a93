#!/usr/bin/env bash
# Android's part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs' classes onto the class paths, makes R and target/resources.ap_ with aapt,
# and builds the aidl interfaces.
set -euo pipefail
T=target
GEN=$T/generated-sources/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $GEN

# unpack: AAR file, folder for its classes
unpack() {
    local dir=$T/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

res_dirs=()
packages=()
for aar in $T/aars/*.aar; do
    [ -f "$aar" ] || continue
    unpack "$aar" $T/classes
    dir=$T/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $T/test-aars/*.aar; do
    [ -f "$aar" ] && [ ! -f "$T/aars/$(basename "$aar")" ] && unpack "$aar" $T/test-classes
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    "${assets[@]}" -I $FRAMEWORK -J $GEN ${extra:+--extra-packages "$extra"} -F $T/resources.ap_

find src/main/aidl -name '*.aidl' -print0 2>/dev/null | while IFS= read -r -d '' f; do
    aidl --lang=java -Isrc/main/aidl -o$GEN "$f"
done
