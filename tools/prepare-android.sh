#!/usr/bin/env bash
# Build step Maven can't do alone (run by exec-maven-plugin in generate-sources):
# lays out the Kotlin sources without the files still left out of the build, unpacks the AARs'
# classes onto the class path, generates R for the app and every library with Debian's aapt,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java less the excluded files (the pom's excluded.sources, one path a line), plus stubs/kodein-conf.
rm -rf $T/kotlin-src
mkdir -p $T/kotlin-src
cp -al src/main/java/. $T/kotlin-src/
for f in ${1:-}; do rm -f "$T/kotlin-src/$f"; done
# Stand-ins for libraries no registry serves (see README) build with the app.
cp -r stubs/kodein-conf/. $T/kotlin-src/

# Classes an earlier build compiled from the app's sources go, so no left-out file is seen through them.
for d in src/main/java/*/; do d=$(basename "$d"); [ "$d" = com ] && d=com/belbemex; rm -rf "$T/classes/$d"; done
rm -rf $T/classes/org/kodein/di/conf

# 2. AARs: classes.jar and libs/*.jar into target/classes (test-only ones into target/test-classes).
mkdir -p $T/classes $T/test-classes $T/aar-x
unpack() { # aar destination
  local name d
  name=$(basename "$1" .aar); d=$T/aar-x/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  fi
  if [ ! -f "$2/.unpacked-$name" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; done
    touch "$2/.unpacked-$name"
  fi
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" $T/test-classes; done

# 3. R: aapt (v1) over the app's and every library's resources, with the two rewrites aapt v1 needs.
RES=$T/aar-res; rm -rf $RES; mkdir -p $RES
resargs=(-S src/main/res); pkgs=()
for d in $T/aar-x/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    r=$RES/$(basename "$d"); cp -r "$d/res" "$r"
    find "$r" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar"/>#g' {} +
    resargs+=(-S "$r")
  fi
done
mkdir -p $RES/compat/values
echo '<resources><attr name="android_lStar" format="float"/></resources>' > $RES/compat/values/lstar.xml
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.belbemex.bank.npd | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${resargs[@]}" -S $RES/compat "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
find $T/generated-sources/r -name '*.java' > $T/r-sources.txt
javac -nowarn -encoding UTF-8 -source 17 -target 17 -d $T/classes @$T/r-sources.txt

# 4. Robolectric's view of the app (4.18.1 reads only these keys).
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_custom_package=com.belbemex.bank.npd
PROPS
