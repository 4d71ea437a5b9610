#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res/ for aapt) and has Debian's aapt
# make R for com.budania_learning_app and for each library package that uses its own R.
set -euo pipefail
base=${1:-.}
cd "$base"
target=target
mkdir -p "$target/classes" "$target/generated-sources/aapt"
res_args=(-S src/main/res)
packages=es.dmoral.toasty
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir/classes"
        (cd "$dir" && jar xf "$OLDPWD/$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$dir/classes" && jar xf ../classes.jar); fi
        for lib in "$dir"/libs/*.jar; do
            [ -f "$lib" ] && (cd "$dir/classes" && jar xf "$OLDPWD/$lib")
        done
        touch "$dir"
    fi
    cp -R "$dir/classes/." "$target/classes/"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    if [ -n "$pkg" ] && grep -rqaF "${pkg//.//}/R\$" "$dir/classes"; then
        packages="$packages:$pkg"
    fi
done
apk=$target/app.ap_
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$target"/aars tools/android-resources.sh -newer "$apk" 2>/dev/null | head -1)" ]; then
    exit 0
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" -J "$target/generated-sources/aapt" \
    --extra-packages "$packages" -F "$apk"
