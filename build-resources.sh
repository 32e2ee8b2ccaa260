#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of the AAR libraries that Maven copied
# to target/aar on the classpaths (main ones into target/classes, test-only ones into
# target/test-classes) and compiles src/main/res with their res folders through Debian's aapt into
# target/resources.ap_, generating R for the app and for each library package.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar/unpacked
res=() packages=()
for aar in $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/unpacked/$name
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  out=$t/test-classes
  if [ -e $t/aar/main/$name.aar ]; then
    out=$t/classes
    if [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d $out; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
