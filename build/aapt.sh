#!/bin/bash
# Build step run by Maven (generate-sources): with Debian's aapt it makes R.java for the app's
# own R packages and for each AAR's package, and the resource package (resources.ap_) that
# Robolectric loads; it also puts each AAR's classes.jar (and bundled libs) into the class path.
# Arguments: the build directory (target) and the framework-res.apk to link against.
set -e
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen" "$target/classes"

# Unpacks each AAR that Maven copied (target/aar-files) once, and the test AARs' classes.
for file in "$target"/aar-files/*.aar; do
    dir=$target/aar/$(basename "$file" .aar)
    [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && jar xf "$file")
done
mkdir -p "$target/aar-test"
for file in "$target"/aar-test-files/*.aar; do
    [ -f "$file" ] && (cd "$target/aar-test" && jar xf "$file" classes.jar && mv classes.jar "$(basename "$file" .aar).jar")
done

res=(-S "$base/src/main/res")
pkgs=(com.velvalix.frame.diandu)
for aar in "$target"/aar/*/; do
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
    done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I "$framework" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F "$target/resources.ap_"
