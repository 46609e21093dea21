#!/usr/bin/env bash
# Android steps of the Maven build (pom.xml runs them): install aapt, unpack the AARs, run aapt
# and write one R class per AAR package. Run from the project folder.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk

install() {
    command -v aapt >/dev/null && [ -f "$FW" ] && return 0
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
}

unpack_classes() { # aar, destination folder
    local a=$1 dest=$2 tmp
    tmp=$(mktemp -d)
    unzip -q -o "$a" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$j" ] && unzip -qq -o "$j" -d "$dest" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
    done
    rm -rf "$tmp"
}

unpack() {
    mkdir -p "$T/merged"
    [ "$T/aar.properties" -nt pom.xml ] && return 0
    rm -rf "$T/aar" "$T/aar-res"
    mkdir -p "$T/aar" "$T/aar-res" "$T/classes" "$T/test-classes" "$T/merged"
    local manifests=""
    for a in "$T"/aars/main/*.aar; do
        local n; n=$(basename "$a" .aar)
        mkdir -p "$T/aar/$n"
        unzip -q -o "$a" 'AndroidManifest.xml' 'R.txt' 'res/*' -d "$T/aar/$n" 2>/dev/null || true
        unpack_classes "$a" "$T/classes"
        manifests="$manifests${manifests:+:}$PWD/$T/aar/$n/AndroidManifest.xml"
        if [ -d "$T/aar/$n/res" ]; then
            # aapt v1 does not read three aapt2 forms: rewrite them in the copy.
            cp -r "$T/aar/$n/res" "$T/aar-res/$n"
            find "$T/aar-res/$n" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
                -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
                -e 's#"@id/#"@+id/#g'
        fi
    done
    for a in "$T"/aars/test/*.aar; do
        [ -f "$T/aars/main/$(basename "$a")" ] || unpack_classes "$a" "$T/test-classes"
    done
    find "$T/classes" "$T/test-classes" -name '*.SF' -o -name '*.RSA' -o -name '*.DSA' | xargs -r rm -f
    echo "aar.manifests=$manifests" > "$T/aar.properties"
}

aapt_package() {
    local gen=$T/generated-sources/r args=()
    rm -rf "$gen" && mkdir -p "$gen" "$T/rtxt"
    for d in "$T"/aar-res/*; do args+=(-S "$d"); done
    [ -d src/main/assets ] && args+=(-A src/main/assets)
    aapt package -f -m --auto-add-overlay --no-version-vectors -M "$T/merged/AndroidManifest.xml" \
        -S src/main/res "${args[@]}" -I "$FW" -J "$gen" --output-text-symbols "$T/rtxt" -F "$T/app.ap_"
    # Library code reads its own R: one class per AAR package, with the app's values.
    for m in "$T"/aar/*/AndroidManifest.xml; do
        local dir; dir=$(dirname "$m")
        [ -s "$dir/R.txt" ] || continue
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1 > "$dir/package"
    done
    for pkg in $(cat "$T"/aar/*/package 2>/dev/null | sort -u); do
        local files=() out="$gen/${pkg//.//}/R.java"
        for p in "$T"/aar/*/package; do [ "$(cat "$p")" = "$pkg" ] && files+=("$(dirname "$p")/R.txt"); done
        mkdir -p "$(dirname "$out")"
        sort -u "${files[@]}" | awk -v pkg="$pkg" -v app="$T/rtxt/R.txt" '
            BEGIN {
                while ((getline line < app) > 0) {
                    split(line, f, " "); v = line; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[f[2] " " f[3]] = v
                }
            }
            {
                k = $2 " " $3
                if (!(k in val) || seen[k]++) next
                decl = ($1 == "int[]") ? "int[] " $3 " = " val[k] : "int " $3 " = " val[k]
                body[$2] = body[$2] "        public static final " decl ";\n"
            }
            END {
                print "package " pkg ";\n\npublic final class R {"
                for (t in body) print "    public static final class " t " {\n" body[t] "    }"
                print "}"
            }' > "$out"
    done
}

case "${1:-}" in
    install) install ;;
    unpack) unpack ;;
    aapt) aapt_package ;;
    *) echo "usage: $0 install|unpack|aapt" >&2; exit 2 ;;
esac
