#!/usr/bin/env bash
# Android build step (Maven's generate-sources, run from the project's root):
# - unpacks the AARs that target/aars.txt lists (written by dependency:list) and puts their classes
#   on the class path (test-scope AARs on the test class path);
# - makes R and the resource apk with Debian's aapt2, pinning the ids of src/main/java/androidx/cardview/R.java;
# - writes Robolectric's test_config.properties;
# - copies the config stand-in's data (stubs/config) to target/config, which it serves, and makes
#   its TLS key, trust store and hosts file, once.
set -euo pipefail

APP=com.synovel.plusgachcaracters
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
AAR_DIR=$T/aar
FLAT=$T/aapt
GEN=$T/generated-sources/r
mkdir -p "$AAR_DIR" "$FLAT" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

flats=()
extra=()
while read -r line; do
  [[ $line =~ ^[[:space:]]*([^:]+):([^:]+):aar:[^:]+:([a-z]+):(/.+\.aar) ]] || continue
  name=${BASH_REMATCH[1]}.${BASH_REMATCH[2]}
  scope=${BASH_REMATCH[3]}
  aar=${BASH_REMATCH[4]}
  dir=$AAR_DIR/$name
  classes=$T/classes
  [ "$scope" = test ] && classes=$T/test-classes
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    rm -rf "$classes/META-INF/MANIFEST.MF" "$classes/META-INF/versions" "$classes/module-info.class"
  fi
  [ "$scope" = test ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$FLAT/$name.flat.zip" ] || aapt2 compile --dir "$dir/res" -o "$FLAT/$name.flat.zip"
    flats+=("$FLAT/$name.flat.zip")
  fi
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
  # androidx.cardview.R is the project's own file (src/main/java/androidx/cardview/R.java).
  [ -n "$package" ] && [ "$package" != androidx.cardview ] && extra+=("$package")
done < "$T/aars.txt"

# The ids of androidx/cardview/R.java, pinned in the app's package (styles with dots).
IDS=$FLAT/stable-ids.txt
awk -v app="$APP" '
  /class (attr|color|dimen|style) / { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1); next }
  /class styleable/ { type = "" }
  type != "" && /int [A-Za-z_]+ = 0x/ {
    name = $5; id = $7; sub(/;/, "", id)
    if (type == "style") gsub(/_/, ".", name)
    print app ":" type "/" name " = " id
  }' src/main/java/androidx/cardview/R.java > "$IDS"
[ "$(wc -l < "$IDS")" -eq 23 ] || { echo "expected 23 ids in androidx/cardview/R.java, found $(wc -l < "$IDS")"; exit 1; }

rm -f "$FLAT/app.flat.zip"
aapt2 compile --dir src/main/res -o "$FLAT/app.flat.zip"
rm -rf "$GEN"
mkdir -p "$GEN"
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  --java "$GEN" --extra-packages "$(IFS=:; echo "${extra[*]}")" --stable-ids "$IDS" \
  --auto-add-overlay --no-version-vectors "${flats[@]}" -R "$FLAT/app.flat.zip"

# aapt2 skips a pin it cannot apply without a word: check each one.
aapt2 dump resources "$T/resources.ap_" > "$FLAT/dump.txt"
while read -r pin _ id; do
  resource=${pin#*:}
  grep -q "resource $id $resource\b" "$FLAT/dump.txt" || { echo "id not applied: $resource $id"; exit 1; }
done < "$IDS"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
EOF

rm -rf "$T/config"
cp -r stubs/config "$T/config"

# The config stand-in's host name (DataClass.JSON_URL) on this machine, with a self-signed key.
TLS=$T/tls
if [ ! -f "$TLS/trust.p12" ]; then
  mkdir -p "$TLS"
  host=$(grep -o 'JSON_URL = "https://[^/"]*' src/main/java/com/synovel/plusgachcaracters/DataClass.java | cut -d/ -f3)
  echo "127.0.0.1 $host" > "$TLS/hosts"
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$host" \
    -ext "SAN=dns:$host" -keystore "$TLS/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias server -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.crt"
  keytool -importcert -noprompt -alias server -file "$TLS/server.crt" -keystore "$TLS/trust.p12" \
    -storetype PKCS12 -storepass changeit
fi
