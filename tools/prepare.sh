#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and makes R and the
# resource package with Debian's aapt. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/aar-test-classes $T/generated-sources/r $T/test-classes/com/android/tools
packages=android.support.v4
res_args=()
for f in $T/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    dir=$T/aar/$name
    if [[ ! -d $dir || $f -nt $dir ]]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
        # test-only AARs (Robolectric's androidx.test) stay off the app's class path
        if [[ $name == androidx.* ]]; then out=$T/aar-test-classes; else out=$T/classes; fi
        [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$out"
    fi
    [[ $name == androidx.* ]] && continue
    [[ -d $dir/res ]] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [[ -n $pkg ]] && packages+=":$pkg"
done
echo "$PWD/$T/classes:$(cat $T/deps.txt)" > $T/cp.txt
[[ -f src/main/AndroidManifest.xml ]] || { echo "prepare: no manifest yet, R not made"; exit 0; }
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$packages" -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.raltetia.UTimetable
PROPS
