#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml):
#   android-res.sh <basedir> <build dir> <android package> <artifactId>
# Expects the AARs copied by maven-dependency-plugin to <build dir>/aar/{main,test}/*.aar.
#  1. explodes every AAR to <build dir>/aar/<scope>/<name>/ and unzips its classes.jar (+ libs/*.jar)
#     into <build dir>/classes (main) or <build dir>/test-classes (test): that is how AAR classes
#     get onto Maven's compile and test class paths;
#  2. patches AAR resources that Debian's aapt (v1, Android 10) cannot parse;
#  3. aapt: src/main/res + all AAR res -> <build dir>/<artifactId>.ap_ and R.java for the app
#     package and for every library package (same ids) -> <build dir>/generated-sources/r;
#  4. writes com/android/tools/test_config.properties (read by Robolectric) into test-classes.
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3 NAME=$4
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "android-res.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unz() { # unz ZIP DIR  (unzip if present, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && "${JAVA_HOME:+$JAVA_HOME/bin/}jar" xf "$1"); fi
}

RES_ARGS=() PKGS=()
for scope in main test; do
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  for aar in "$OUT/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar} mark=$dest/.aar-unpacked/$(basename "$aar")
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; unz "$aar" "$dir"
      if [ -d "$dir/res" ]; then
        # aapt v1 does not know <id name=".."/> (aapt2 syntax) nor a format= on an android: attr
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      fi
      touch "$dir/.done"
    fi
    if [ ! -f "$mark" ] || [ "$dir/.done" -nt "$mark" ]; then
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unz "$jar" "$dest"; fi
      done
      mkdir -p "${mark%/*}"; touch "$mark"
    fi
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
      # a library whose R.txt is not empty references its own R class: generate it
      if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done

EXTRA=$({ printf '%s\n' "${PKGS[@]}" | grep -v -x -F "$PKG" || true; } | sort -u | paste -sd: -)
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA_ARGS=(); [ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  "${EXTRA_ARGS[@]}" \
  -J "$GEN" \
  -F "$OUT/$NAME.ap_"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/$NAME.ap_
android_custom_package=$PKG
EOF
