#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (and target/aar-test), puts their classes
# on the class path (target/classes, target/test-classes), then runs Debian's aapt over the app's
# resources and the AARs' resources: R for the app and each library package, and target/resources.ap_
# for Robolectric. Called by the pom in generate-sources; argument: the framework-res.apk to link against.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
target=target
unpack() { # $1 folder of AARs, $2 class output folder
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  find "$1" -name '*.aar' | sort | while read -r aar; do
    rel=${aar#"$1"/}
    dir=$target/aar-unpacked/$(dirname "$rel" | tr '/' '.')   # group.artifact.version: two runtime-1.1.1.aar differ only by group
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
      done
    fi
    echo "$dir"
  done
}
libs=$(unpack $target/aar $target/classes)
unpack $target/aar-test $target/test-classes >/dev/null

args=(-S src/main/res)
packages=(com.baidu.duer.libcore com.baidu.duer.sdk)
for dir in $libs; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
mkdir -p $target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I "$framework" \
  -J $target/generated-sources/r -F $target/resources.ap_ --extra-packages "$extra"
