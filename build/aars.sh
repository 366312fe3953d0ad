#!/usr/bin/env bash
# Joins the Android libraries (AARs) to the build: each one's classes go into the class output,
# its res/ and manifest package go to aapt, which makes R for the app and every library package
# and the resources package that Robolectric loads.
# Arguments: <aar dir> <classes dir> <R source dir> <resources .ap_> <framework-res.apk>
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4 framework=$5
root=$(cd "$(dirname "$0")/.." && pwd)
target=$(dirname "$apk")
tests=$target/test-support
mkdir -p "$classes" "$rdir" "$tests/com/android/tools"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
  # androidx.test belongs to Robolectric, so only the test class path gets it.
  case $name in androidx.test*) out=$tests ;; *) out=$classes ;; esac
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$dir/classes.jar"); fi
  case $name in androidx.test*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$rdir" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" -F "$apk"
cat > "$tests/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.brivivel.android.app
PROPS
