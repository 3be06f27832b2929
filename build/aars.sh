#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (classes onto the class paths), then has
# aapt make R for the app and every library package, and the resource package Robolectric reads.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack() { # $1: folder of copied AARs, $2: class folder
    for aar in "$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        d=$(dirname "$aar")
        (cd "$d" && jar xf "$(basename "$aar")")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$j" ]; then (cd "$2" && jar xf "$OLDPWD/$j"); fi
        done
    done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
args=() packages=()
for d in "$t"/aars/*/; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -J "$t/generated-sources/r" -F "$t/app.ap_"
