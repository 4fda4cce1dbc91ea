#!/usr/bin/env bash
# Build step that Maven runs (generate-sources), standing in for the Android Gradle plugin:
# - unpacks the AARs (target/aar, from maven-dependency-plugin) and puts their classes into target/classes;
# - compiles src/main/res, src/main/assets and the AARs' res/ with Debian's aapt against Debian's framework-res.apk
#   into the R classes (the app's, and the libraries' that extend it) and the resource package that Robolectric loads;
# - makes the certificate of the content server in stubs/server, which the test JVM trusts.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/aar-res"

res=(-S src/main/res)
pkgs=()
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar/$n"
  if [ ! -f "$T/aar-res/$n.done" ]; then
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes" && rm -rf "$T/classes/META-INF"; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      rm -rf "$T/aar-res/$n" && cp -r "$d/res" "$T/aar-res/$n"
      # aapt 1 and an API 29 framework: drop what they can't read (attributes and resource directories of later
      # Android versions), write macros out, <id> as <item type="id">, a fraction as a fraction, @id as @+id, and name an attribute of
      # the framework in a styleable without a format, once
      find "$T/aar-res/$n" -type d -regex '.*-v\(3[0-9]\)$' -prune -exec rm -rf {} +
      macros=$(cat "$T/aar-res/$n"/values/*.xml 2>/dev/null | grep -o '<macro name="[^"]*">[^<]*</macro>' |
        sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g;#' || true)
      find "$T/aar-res/$n" -name '*.xml' -print0 | xargs -0 sed -i -E "$macros"'
        /android:lStar|<macro /d; s#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g; s#"@id/#"@+id/#g
        s#<attr format="[a-z|]*" name="android:#<attr name="android:#g
        s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#'
      for v in "$T/aar-res/$n"/values*/*.xml; do
        [ -f "$v" ] || continue
        awk '/<declare-styleable/ {delete seen} /<attr name="[^"]*" ?\/>/ {if (seen[$0]++) next} {print}' "$v" > "$v.tmp"
        mv "$v.tmp" "$v"
      done
    fi
    touch "$T/aar-res/$n.done"
  fi
  [ -d "$T/aar-res/$n" ] || continue
  res+=(-S "$T/aar-res/$n")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # the first commit carries the R classes of these two, with the ids that src/main/res/values/public.xml keeps
  case "$pkg" in androidx.recyclerview|androidx.lifecycle.runtime) ;; *) pkgs+=("$pkg") ;; esac
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
R=com/Free/Music/Ringtones/Download/R.java
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# android:lStar (API 31, 0x01010647) is not in the API 29 framework that aapt reads, but androidx.core's colour state
# list inflater reads it: ColorStateListItem gets it back, in sorted place after android:alpha
sed -i -E '/int\[\] ColorStateListItem = \{/{n; s/0x0101031f, /0x0101031f, 0x01010647, /}
  s/ColorStateListItem_alpha = 2;/ColorStateListItem_alpha = 3, ColorStateListItem_android_lStar = 2;/
  s/ColorStateListItem_lStar = 3;/ColorStateListItem_lStar = 4;/' "$T/generated-sources/r/$R"
# one table of ids serves all: each library's R and its inner classes extend the app's, whose fields the JVM finds
sed -i 's/public static final class/public static class/' "$T/generated-sources/r/$R"
types=$(grep -o 'public static class [a-z]*' "$T/generated-sources/r/$R" | cut -d' ' -f4)
for pkg in "${pkgs[@]}"; do
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends com.Free.Music.Ringtones.Download.R.$t {}"; done
    echo "}"; } > "$T/generated-sources/r/${pkg//.//}/R.java"
done

# Robolectric reads the resource package, the manifest and the assets from here
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.Free.Music.Ringtones.Download
PROPS

if [ ! -f "$T/stub-server.p12" ]; then
  san=$(grep -v '^#' stubs/hosts | tr -s ' ' '\n' | grep -v '^127' | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -keystore "$T/stub-server.p12" -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san" >/dev/null 2>&1
fi
