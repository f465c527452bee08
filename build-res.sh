#!/usr/bin/env bash
# Compile the app's + AARs' Android resources with Debian's aapt (aapt1) for a Maven build.
# Run by exec-maven-plugin in generate-sources, after dependency:build-classpath wrote the AAR list.
#   $1  file with the ':'-separated paths of all AAR dependencies (any scope)
#   $2  the org.robolectric:android-all jar (only to read ids of API>29 framework symbols)
# Produces: AAR classes (+ libs/*.jar) unpacked into target/classes; target/app-res.apk (resources.arsc,
# compiled XML, assets); library R classes in target/generated-sources/aapt-r; Robolectric's
# com/android/tools/test_config.properties in target/test-classes. Fails if the checked-in R.java's ids
# differ from what aapt assigned.
set -euo pipefail
AAR_LIST=$1; ANDROID_ALL=$2
B=$(cd "$(dirname "$0")" && pwd); T=$B/target/aapt
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$B/src/main/AndroidManifest.xml; RES=$B/src/main/res
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_R=$B/src/main/java/${PKG//.//}/R.java
GEN=$B/target/generated-sources/aapt-r
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$T" "$GEN"; mkdir -p "$T/aar" "$T/public/values" "$T/stub/res/values" "$T/assets" "$GEN" \
  "$B/target/classes" "$B/target/test-classes/com/android/tools"
if [ -d "$B/src/main/assets" ]; then cp -r "$B/src/main/assets/." "$T/assets/"; fi

# 1. Unpack every AAR; its classes.jar and libs/*.jar go to target/classes (so they're on compile + test class paths).
i=0; RES_ARGS=()
for aar in $(tr ':' ' ' < "$AAR_LIST"); do
  i=$((i+1)); d=$T/aar/$(printf %03d $i)-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$B/target/classes"; fi
  done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
done

# 2. Make aapt2-era resources (AARs' and a copy of the app's) acceptable to aapt1, same meaning as aapt2 gives them:
#    <id name=x/> -> <item type="id">; no format= on android: attrs in styleables; <dimen>N%</dimen> -> fraction item;
#    @id/x forward refs in XML files -> @+id/x; <macro> (material) inlined.
cp -r "$RES" "$T/res"
find "$T/aar" "$T/res" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
find "$T/aar" "$T/res" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -exec grep -l '"@id/' {} + 2>/dev/null \
  | xargs -r sed -i 's#"@id/#"@+id/#g'
grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$T/aar" "$T/res" --include='*.xml' \
  | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#\1\t\2#' \
  | awk -F'\t' '{gsub(/[\/&]/,"\\\\&",$2); printf "s/@macro\\/%s([^A-Za-z0-9_.]|$)/%s\\1/g\n",$1,$2}' > "$T/macros.sed"
if [ -s "$T/macros.sed" ]; then
  grep -rl '<macro ' "$T/aar" "$T/res" --include='*.xml' | xargs -r sed -i '/<macro name=/d'
  grep -rl '@macro/' "$T/aar" "$T/res" --include='*.xml' | xargs -r sed -i -E -f "$T/macros.sed"
fi
! grep -rqs -e '@macro/' -e '<macro ' "$T/aar" "$T/res" --include='*.xml' || { echo "unhandled <macro>" >&2; exit 1; }

# 3. Framework symbols newer than API 29 that the resources use (android:lStar, @android:color/system_*):
#    a tiny "android" package with their real ids (read from android-all's android.R), passed as first -I.
{ grep -rhoE '@android:[a-z]+/[A-Za-z0-9_.]+' "$T/aar" "$T/res" --include='*.xml' | sed 's#@android:##'
  grep -rhoE '\?android:(attr/)?[A-Za-z0-9_]+' "$T/aar" "$T/res" --include='*.xml' | sed -E 's#\?android:(attr/)?#attr/#'
  grep -rhoE '[[:space:]]android:[A-Za-z0-9_]+=' "$T/aar" "$T/res" --include='*.xml' | sed -E 's#[[:space:]]android:(.*)=#attr/\1#'
  grep -rhoE 'name="android:[A-Za-z0-9_]+"' "$T/aar" "$T/res" --include='*.xml' | sed -E 's#name="android:(.*)"#attr/\1#'
} | sort -u > "$T/fw-refs.txt"
aapt dump resources "$FW" 2>/dev/null | sed -nE 's/.*spec resource 0x[0-9a-f]+ android:([a-z]+\/[^:]+):.*/\1/p' | sort -u > "$T/fw29.txt"
comm -23 "$T/fw-refs.txt" "$T/fw29.txt" > "$T/fw-missing.txt"
{ echo '<resources>'
  for t in $(cut -d/ -f1 "$T/fw-missing.txt" | sort -u); do
    javap -cp "$ANDROID_ALL" -constants "android.R\$$t" | sed -nE "s/.*static final int ([A-Za-z0-9_]+) = (-?[0-9]+);/\1 \2/p" > "$T/ids-$t.txt"
    for n in $(sed -n "s#^$t/##p" "$T/fw-missing.txt"); do
      id=$(awk -v n="$n" '$1==n{printf "0x%08x", $2}' "$T/ids-$t.txt")
      [ -n "$id" ] || { echo "android:$t/$n is in neither framework-res nor android-all" >&2; exit 1; }
      case $t in
        attr) [ "$n" = lStar ] && echo "  <attr name=\"$n\" format=\"float\"/>" || echo "  <attr name=\"$n\"/>";;
        color) echo "  <color name=\"$n\">#ff000000</color>";;
        dimen) echo "  <dimen name=\"$n\">0dp</dimen>";;
        *) echo "  <item type=\"$t\" name=\"$n\">@null</item>";;
      esac
      echo "  <public type=\"$t\" name=\"$n\" id=\"$id\"/>"
    done
  done
  echo '</resources>'; } > "$T/stub/res/values/values.xml"
echo '<manifest package="android"/>' > "$T/stub/AndroidManifest.xml"
aapt package -f -x -M "$T/stub/AndroidManifest.xml" -S "$T/stub/res" -F "$T/fw-stub.apk"

# 4a. aapt1 knows no res/navigation: move each graph to res/xml as nav__NAME and declare
#     <item type="navigation" name="NAME">@xml/nav__NAME</item> (same R.navigation id, getXml() follows the alias).
for nd in "$T"/res/navigation*; do
  [ -d "$nd" ] || continue
  q=${nd##*/navigation}; mkdir -p "$T/res/xml$q" "$T/res/values$q"
  { echo '<resources>'
    for f in "$nd"/*.xml; do n=$(basename "$f" .xml); mv "$f" "$T/res/xml$q/nav__$n.xml"
      echo "  <item type=\"navigation\" name=\"$n\">@xml/nav__$n</item>"; done
    echo '</resources>'; } > "$T/res/values$q/zz_navigation_aliases.xml"
  rmdir "$nd"
done

# 4b. public.xml from the checked-in R.java, so aapt gives the app's resources exactly those ids
#    (R field names have '_' where a style name has '.': map them back from the app's values).
#    Only the resources that the app's res defines are pinned (and checked in step 6); every id may stay.
{ for d in "$RES"/*/; do t=$(basename "$d"); t=${t%%-*}; [ "$t" = values ] && continue
    for f in "$d"*; do n=$(basename "$f"); echo "$t/${n%%.*}"; done; done
  grep -rhoE '<(string|color|dimen|style|integer|bool|string-array|integer-array|array|plurals)[^>]* name="[^"]*"' "$RES"/values* \
    | sed -E 's/<(string|integer)-array/<array/; s/<([a-z]+)[^>]* name="([^"]*)"/\1\/\2/' | tr '.' '_'
  for f in "$RES"/navigation*/*.xml; do [ -f "$f" ] && echo "navigation/$(basename "$f" .xml)"; done
} | sort -u > "$T/defined.txt"
grep -rhoE '<style name="[^"]*"' "$RES"/values* 2>/dev/null | sed -E 's/<style name="(.*)"/\1/' | grep '\.' > "$T/dotted.txt" || true
awk -v dotted="$T/dotted.txt" -v defined="$T/defined.txt" '
  BEGIN { while ((getline l < dotted) > 0) { k=l; gsub(/\./,"_",k); real["style/" k]=l }
          while ((getline l < defined) > 0) def[l]=1; print "<resources>" }
  /static final class [a-z_]+/ { match($0,/class [a-z_]+/); type=substr($0,RSTART+6,RLENGTH-6) }
  type!="styleable" && type!="anim" && /static final int [A-Za-z0-9_]+ *= *0x/ {
    match($0,/int [A-Za-z0-9_]+/); n=substr($0,RSTART+4,RLENGTH-4); match($0,/0x[0-9a-fA-F]+/)
    if (type != "id" && !((type "/" n) in def)) next
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, ((type "/" n) in real) ? real[type "/" n] : n, substr($0,RSTART,RLENGTH)
    if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n }
  END { print "</resources>" }' "$APP_R" > "$T/public/values/public.xml"

# 5. Link: app res overrides AAR res; -I stub first (its attr type is the longer one); R.txt = all symbols.
#    (aapt's "ResourceType W" lines about the two "android" packages' entry counts are harmless and hidden)
mkdir -p "$T/gen"
aapt package -f --auto-add-overlay -M "$MANIFEST" -I "$T/fw-stub.apk" -I "$FW" \
  -S "$T/public" -S "$T/res" "${RES_ARGS[@]}" -A "$T/assets" \
  -m -J "$T/gen" --output-text-symbols "$T" -F "$B/target/app-res.apk" 2> "$T/aapt.err" || { cat "$T/aapt.err" >&2; exit 1; }
grep -v '^ResourceType W' "$T/aapt.err" >&2 || true

# 6. The checked-in R.java must hold exactly the ids aapt assigned. Exception: aapt1 aborts ("First type is
#    not attr!") unless attr is type 0x01, where AAPT2 put anim; so R.anim.* can't match and are only
#    allowed to differ while no Java code uses them (resources refer to anims by name, aapt links those).
awk -v defined="$T/defined.txt" 'BEGIN { while ((getline l < defined) > 0) def[l]=1 }
  NR==FNR { v[$2 "/" $3]=$4; next }
  /static final class [a-z_]+/ { match($0,/class [a-z_]+/); type=substr($0,RSTART+6,RLENGTH-6) }
  /static final int [A-Za-z0-9_]+ *= *0x/ { match($0,/int [A-Za-z0-9_]+/); n=substr($0,RSTART+4,RLENGTH-4)
    if (type != "id" && !((type "/" n) in def)) next
    match($0,/0x[0-9a-fA-F]+/); id=tolower(substr($0,RSTART,RLENGTH)); checked++
    if (v[type "/" n] != id) { if (type == "anim") { anim++; next }; bad++
      print "R." type "." n ": R.java " id ", aapt " (v[type "/" n] ? v[type "/" n] : "none") > "/dev/stderr" } }
  END { print "R.java ids checked: " checked ", differing: " bad+0 (anim ? " (+" anim " R.anim.*: type 0x01 is attr in aapt1)" : "")
        exit (bad > 0) }' "$T/R.txt" "$APP_R"
if grep -rqs --include='*.java' --exclude=R.java -E "(^|[^.[:alnum:]_])R\.anim\.|${PKG//./\\.}\.R\.anim\." "$B/src/main/java"; then
  echo "Java code uses R.anim.*, whose ids aapt1 cannot keep (type 0x01 must be attr)" >&2; exit 1
fi

# 7. One R class per library package, holding the symbols of that AAR's R.txt with aapt's ids.
for d in "$T"/aar/*; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ "$p" != "$PKG" ]; then echo "$p $d/R.txt"; fi
done | sort -k1,1 > "$T/lib-packages.txt"
for p in $(cut -d' ' -f1 "$T/lib-packages.txt" | uniq); do
  mkdir -p "$GEN/${p//.//}"
  awk -v pkg="$p" 'NR==FNR { full[$2 " " $3]=$0; next }
    { k=$2 " " $3; if (!(k in full) || seen[k]++) next; split(full[k], f, " "); t=f[2]
      if (!(t in types)) { types[t]=1; order[++nt]=t }
      line="    public static final " (f[1]=="int[]" ? "int[]" : "int") " " f[3] " = "
      if (f[1]=="int[]") { s=full[k]; sub(/^[^{]*/, "", s); line=line s ";" } else line=line f[4] ";"
      body[t]=body[t] line "\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i=1;i<=nt;i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$T/R.txt" $(awk -v p="$p" '$1==p{print $2}' "$T/lib-packages.txt") > "$GEN/${p//.//}/R.java"
done

# 8. Robolectric binary-resources ("build system API") config; 4.18.1 reads these three keys.
cat > "$B/target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/target/app-res.apk
android_merged_manifest=$MANIFEST
android_custom_package=$PKG
PROPS
echo "aapt: $(grep -c . "$T/fw-missing.txt") API>29 framework symbols stubbed, $(cut -d' ' -f1 "$T/lib-packages.txt" | uniq | wc -l) library R classes"
