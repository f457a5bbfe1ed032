#!/bin/sh
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt), then runs Debian's
# aapt over the app's and the libraries' resources: it writes the R classes and the resource apk,
# and the test config that tells Robolectric where the manifest and that apk are.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aars $T/generated-sources/r $T/test-classes/com/android/tools

# Unzips $1 into $2, leaving out META-INF.
extract() {
    python3 -c 'import sys, zipfile
z = zipfile.ZipFile(sys.argv[1])
z.extractall(sys.argv[2], [n for n in z.namelist() if not n.startswith("META-INF/")])' "$1" "$2"
}

RES=""
PACKAGES=""
for aar in $(tr ':' ' ' < $T/aar-paths.txt); do
    dir=$T/aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        extract "$aar" "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then extract "$jar" $T/classes; fi
        done
    fi
    # The old support library only lends its classes: its resources clash with AndroidX's.
    case "$aar" in */com/android/support/*) continue ;; esac
    if [ -d "$dir/res" ]; then RES="$RES -S $dir/res"; fi
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
    -I $FRAMEWORK -J $T/generated-sources/r \
    --extra-packages "${PACKAGES#:}" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.solvolor.tajmahalphotoframes
EOF
