#!/usr/bin/env bash
# Android resources for a Maven build without Gradle or the Android SDK (run by Maven at
# generate-sources, after the AARs are copied to target/aars/{main,test}): installs Debian's aapt and
# framework-res when missing, unpacks the AARs' classes into target/(test-)classes, runs aapt for
# the resource table and the R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
BASEDIR=$(cd "$1" && pwd); TARGET=$2
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO="sudo"
  $SUDO apt-get update -q >&2
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q aapt android-framework-res unzip >&2
fi

RES_ARGS=(-S "$BASEDIR/src/main/res"); EXTRA_PKGS=()
for kind in main test; do
  classes=$TARGET/classes; [ $kind = main ] || classes=$TARGET/test-classes
  for aar in "$TARGET/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$TARGET/aars/exploded/$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ]; then
      mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      # aapt v1 does not know the <id name="x"/> shorthand
      [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then mkdir -p "$classes"; unzip -q -o "$jar" -d "$classes" -x META-INF/MANIFEST.MF; fi
    done
    [ $kind = main ] || continue
    if [ -n "$(find "$dir/res" -type f -print -quit 2>/dev/null)" ]; then RES_ARGS+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then EXTRA_PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)"); fi
  done
done

GEN=$TARGET/generated-sources/r; GEN_LIBS=$TARGET/generated-sources/r-libs
rm -rf "$GEN" "$GEN_LIBS"; mkdir -p "$GEN" "$GEN_LIBS"
EXTRA=$(IFS=:; echo "${EXTRA_PKGS[*]}")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK_RES" \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$TARGET/app.ap_"
# the libraries' R classes get their own source root, compiled by javac only
for pkg in "${EXTRA_PKGS[@]}"; do
  p=${pkg//.//}; mkdir -p "$GEN_LIBS/$p"; mv "$GEN/$p/R.java" "$GEN_LIBS/$p/R.java"
done

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/app.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
PROPS
