#!/usr/bin/env bash
# Makes R.java and target/resources.ap_ (resources, manifest and uncompressed assets) with Debian's aapt.
# The app's res comes first; each unpacked AAR's res is overlaid after it.
set -euo pipefail
res=(-S src/main/res)
for dir in target/aars/main/*/res; do
    [ -d "$dir" ] && res+=(-S "$dir")
done
mkdir -p target/generated-sources/r
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -A src/main/assets -0 jpg \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout \
    -m -J target/generated-sources/r -F target/resources.ap_
