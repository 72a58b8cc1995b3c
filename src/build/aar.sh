#!/usr/bin/env bash
# Build step, run by Maven in generate-sources with the target folder as its argument: opens each
# AAR that copy-dependencies left in target/aar, puts its classes into target/classes (so they are
# on the compile and test class paths), and has Debian's aapt make R for the app and every library
# and the resource APK that Robolectric loads (src/test/resources/com/android/tools).
set -eu
target=$1
res=() packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
while IFS= read -r aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done < <(find "$target/aar" -name '*.aar' | sort)
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
