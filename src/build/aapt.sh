#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (after dependency:copy-dependencies
# has copied every AAR of the build to target/aar-files/<groupId>.<artifactId>-<version>.aar).
#  0. unzips each AAR into target/aars/<name>/ (JDK's jar tool, so no unzip package needed)
#     and rewrites aapt2-only <id name=".."/> values to the aapt1 form;
#  1. copies each AAR's classes.jar (+ libs/*.jar) content into target/classes, so the
#     AAR classes are on the compile and test classpath;
#  2. runs Debian's aapt over the app res + every AAR's res/ (as overlays) and writes
#     R.java for the app package and for each AAR package (--extra-packages), plus the
#     binary resource package target/<name>.ap_ that Robolectric loads; R is also made for
#     the in-house library packages given as the 6th argument (colon separated).
set -euo pipefail
BASEDIR="$1"; TARGET="$2"; APP_PKG="$3"; FRAMEWORK_RES="$4"; AP_NAME="$5"; LIB_PKGS="${6:-}"
AARS="$TARGET/aars"
GEN="$TARGET/generated-sources/r"
CLASSES="$TARGET/classes"
AAPT="${AAPT:-aapt}"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "framework-res.apk not found at $FRAMEWORK_RES (apt-get install -y android-framework-res)" >&2; exit 1; }

mkdir -p "$GEN" "$CLASSES" "$AARS"

shopt -s nullglob
# forget AARs that are no longer copied by Maven (dependency removed / version changed);
# their classes stay in target/classes until `mvn clean`
for dir in "$AARS"/*/; do
  dir="${dir%/}"
  [ -f "$TARGET/aar-files/$(basename "$dir").aar" ] || rm -rf "$dir"
done
for aar in "$TARGET"/aar-files/*.aar; do
  dir="$AARS/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # aapt2-only syntax that Debian's aapt (aapt1) rejects ("Found tag id where item is expected"):
    #   <id name="x"/>  ->  <item type="id" name="x"/>
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
done

res_args=(-S "$BASEDIR/src/main/res")
extra_pkgs=($(echo "$LIB_PKGS" | tr : " "))
for dir in "$AARS"/*/; do
  dir="${dir%/}"
  # 1. classes
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    stamp="$CLASSES/.aar-$(basename "$dir")-$(basename "$j").stamp"
    if [ ! -f "$stamp" ] || [ "$j" -nt "$stamp" ]; then
      (cd "$CLASSES" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
      touch "$stamp"
    fi
  done
  # 2. resources + package name (for the library's R class)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # a library needs its R class even when it has no res/ of its own (R.java of deps is fine)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then extra_pkgs+=("$pkg"); fi
  fi
done

# up-to-date check: skip aapt (and keep R.java untouched, so javac stays incremental)
# when neither the manifest, app res, an AAR nor this script changed since the last .ap_
if [ -f "$TARGET/$AP_NAME" ] && [ -f "$GEN/$(echo "$APP_PKG" | tr . /)/R.java" ] \
   && [ -z "$(find "$BASEDIR/src/main/AndroidManifest.xml" "$BASEDIR/src/main/res" "$TARGET/aars" "$0" \
              $( [ -d "$BASEDIR/src/main/assets" ] && echo "$BASEDIR/src/main/assets" ) \
              -newer "$TARGET/$AP_NAME" -print -quit)" ]; then
  echo "[aapt] $AP_NAME and R.java are up to date" >&2
  exit 0
fi

extra=""
if [ ${#extra_pkgs[@]} -gt 0 ]; then
  extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)
fi

assets_args=()
[ -d "$BASEDIR/src/main/assets" ] && assets_args=(-A "$BASEDIR/src/main/assets")

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$BASEDIR/src/main/AndroidManifest.xml"
     -I "$FRAMEWORK_RES"
     "${res_args[@]}" "${assets_args[@]}"
     -J "$GEN"
     -F "$TARGET/$AP_NAME")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
echo "[aapt] ${cmd[*]}" >&2
"${cmd[@]}"
