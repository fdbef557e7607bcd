#!/usr/bin/env bash
# Makes R for the app and its libraries with Debian's aapt, unpacks the AARs' classes
# and writes Robolectric's test_config.properties. Called by Maven with the build directory.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
out=$1
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/res" "$out/aars" "$out/generated-sources/r"
resargs=()
packages="com.renbevia.common:com.renbevia.ourappsmodule"
for aar in "$out"/aar-files/*.aar; do
  dir="$out/aars/$(basename "$aar" .aar)/"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
for dir in "$out"/aars/*/; do
  name=$(basename "$dir")
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && [ "$jar" -nt "$out/classes/.$name" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  touch "$out/classes/.$name"
  case "$name" in support-compat-*) continue ;; esac
  [ -d "$dir/res" ] || continue
  if [ ! -d "$out/res/$name" ]; then
    cp -r "$dir/res" "$out/res/$name"
    find "$out/res/$name" -path '*values*' -name '*.xml' -exec sed -i -E \
      's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$out/res/$name" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  resargs+=(-S "$out/res/$name")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages="$packages:$pkg"
done
mkdir -p "$top/src/main/assets"
aapt package -f -m -J "$out/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" "${resargs[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --extra-packages "$packages" -A "$top/src/main/assets" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.renbevia
PROPS
