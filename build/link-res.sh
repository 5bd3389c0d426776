#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts every AAR's classes on the class path, links the
# app's res with every AAR's res through Debian's aapt, writes R for the app and each library package,
# and writes the config through which Robolectric loads the linked resources.
set -euo pipefail
base=$1; target=$base/target; aars=$target/aar; classes=$target/classes
mkdir -p "$aars" "$classes" "$target/generated-sources/r"
IFS=: read -ra list < "$target/aar.list" || true
pkgs=(); resdirs=()
rm -rf "$target/assets"; mkdir -p "$target/assets"
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$aars/$name
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -x "META-INF/*" -d "$classes"
    done
    if [ -d "$dir/res" ]; then # textual fixes for Debian's older aapt
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' \
        -e '/<macro /d' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
done
app=$base/src/main
extra=$(IFS=:; echo "${pkgs[*]}")
res=(); [ -d "$app/res" ] && res=(-S "$app/res")
[ -d "$app/assets" ] && cp -r "$app/assets/." "$target/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$app/AndroidManifest.xml" "${res[@]}" "${resdirs[@]}" \
  -A "$target/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$app/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.example.simplecalculate
PROPS
