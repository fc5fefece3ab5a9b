#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the class
# path (build dir classes/), links src/main/res with the AARs' res through Debian's aapt into the R
# classes (the app's and each AAR's package) and the resource package that Robolectric loads.
set -euo pipefail
B="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$B/compiled-src" "$B/compiled-test-src"  # the pom copies the sources here less the left-out lists
rm -rf "$B/classes/pro" "$B/test-classes/pro"  # R ids are inlined: no class may outlive a new R
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r" "$B/aar-res"

# 0. unpack the AARs that Maven copied
for kind in aar aar-test; do
  for f in "$B/$kind-files"/*.aar; do
    [ -f "$f" ] || continue
    d="$B/$kind/$(basename "$f" .aar)"
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  done
done

# 1. classes of each AAR (main ones into classes/, test ones into test-classes/)
for d in "$B"/aar/*/; do
  [ -f "$d.classes-unpacked" ] && continue
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$B/classes" || [ $? -eq 11 ]; unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$B/classes" || [ $? -eq 11 ]; fi
  done
  touch "$d.classes-unpacked"
done
for d in "$B"/aar-test/*/; do
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$B/test-classes" || [ $? -eq 11 ]; fi
done

# 2. AAR res, rewritten to the syntax that aapt 10 reads
packages=()
resargs=()
for d in "$B"/aar/*/; do
  name="$(basename "$d")"
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    out="$B/aar-res/$name"
    if [ ! -d "$out" ]; then
      cp -r "$d/res" "$out"
      find "$out" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$out" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    resargs+=(-S "$out")
  fi
done
extra="$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^pro\.xworld\.app$' | paste -sd: -)"

# 3. aapt: R.java for the app and the AAR packages, and the resource package
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${resargs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$B/generated-sources/r" --extra-packages "$extra" \
  -F "$B/resources.ap_"

# 4. where Robolectric finds them
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=pro.xworld.app
PROPS
