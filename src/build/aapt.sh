#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) from ${project.basedir}.
# Inputs : target/aar-main.list, target/aar-test.list (':'-separated AAR paths, Maven order)
# Outputs: AAR classes.jar unpacked into target/classes (test-only AARs into target/test-classes),
#          target/generated-sources/r/**/R.java (app + every AAR package), target/resources.ap_,
#          target/test-classes/com/android/tools/test_config.properties (read by Robolectric).
set -euo pipefail
APP_PACKAGE=$1
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target AAR=target/aar R=target/generated-sources/r
rm -rf "$AAR" "$R"; mkdir -p "$AAR" "$R" $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res) pkgs=()
main=$(< $T/aar-main.list)
IFS=: read -ra all < $T/aar-test.list || true   # file has no trailing newline
for f in "${all[@]}"; do
  d=$AAR/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=$T/test-classes; [[ ":$main:" == *":$f:"* ]] && out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  if [ -d "$d/res" ]; then
    # aapt2-built AARs use constructs aapt v1 rejects: <id name=".."/>, a format on android: attrs,
    # and forward references "@id/x" to ids declared later in a layout (make them "@+id/x")
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# -S order = priority: app first, then AARs in Maven's (nearest-first) order
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" \
  -J "$R" -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
# BuildConfig, as the Android build would generate it
mkdir -p "$R/${APP_PACKAGE//.//}"
cat > "$R/${APP_PACKAGE//.//}/BuildConfig.java" <<JAVA
package $APP_PACKAGE;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
JAVA
