#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml). Usage: prepare-build.sh <target dir>
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar: classes into target/classes, res kept for aapt;
#  2. copies src/main/java, less the files listed in build-excludes.txt, to target/build-src (what the compilers read);
#  3. links src/main/res with the AARs' res through Debian's aapt: com.quarator.tve.R (and the AARs' R classes) and one
#     resource apk per program (phone: src/main/AndroidManifest.xml, TV: src/tv/AndroidManifest.xml);
#  4. writes each program's Robolectric test_config.properties under target/test-config/<program>.
set -euo pipefail
root=$(pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-x" "$target/build-src" "$target/generated-sources/r"

# 1. AARs
packages=()
resdirs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
    done
    # aapt reads no <id name="x"/> in values files written for aapt2
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 2. sources less the excluded ones (unchanged files keep their time stamps)
excludes="$root/build-excludes.txt"
( cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort ) > "$target/all-sources.txt"
grep -v -E '^\s*(#|$)' "$excludes" | sed -E 's/\s+#.*//; s/\s+$//' | sort -u > "$target/excluded.txt" || true
comm -23 "$target/all-sources.txt" "$target/excluded.txt" > "$target/included.txt"
( cd "$target/build-src" && find . -type f | sed 's#^\./##' | sort ) | comm -23 - "$target/included.txt" | while read -r f; do
  rm -f "$target/build-src/$f"
done
while read -r f; do
  if ! cmp -s "src/main/java/$f" "$target/build-src/$f"; then
    mkdir -p "$(dirname "$target/build-src/$f")"
    cp -p "src/main/java/$f" "$target/build-src/$f"
  fi
done < "$target/included.txt"

# 3. resources
extra=$(IFS=:; echo "${packages[*]}")
link() { # <manifest> <apk>
  aapt package -f -m --auto-add-overlay --non-constant-id -M "$1" -S src/main/res "${resdirs[@]}" \
    --extra-packages "$extra" -I "$framework" -J "$target/generated-sources/r" -F "$2"
}
link src/main/AndroidManifest.xml "$target/res-phone.apk"
link src/tv/AndroidManifest.xml "$target/res-tv.apk"

# 4. Robolectric configuration, one per program
write_config() { # <program> <manifest> <apk>
  mkdir -p "$target/test-config/$1/com/android/tools"
  cat > "$target/test-config/$1/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/$2
android_resource_apk=$3
android_custom_package=com.quarator.tve
EOF
}
write_config phone src/main/AndroidManifest.xml "$target/res-phone.apk"
write_config tv src/tv/AndroidManifest.xml "$target/res-tv.apk"
