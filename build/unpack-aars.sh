#!/usr/bin/env bash
# Unpacks each AAR in $1 into $1/<name>/ and its classes.jar and libs/*.jar into the class folder $2.
set -euo pipefail
aars=$1 classes=$2
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
done
exit 0
