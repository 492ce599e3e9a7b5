#!/bin/bash
# Run by pom.xml in generate-sources, with the JDK's home as $1: unpacks the AARs that Maven
# copied to target/aars, links the app's resources and assets with theirs through Debian's aapt,
# assembles the WebAssembly module and builds the native library.
set -e
t=target a=target/aars
for f in $a/*/*.aar; do rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; done
for d in $a/{compile,runtime}/*/; do unzip -qo "$d/classes.jar" -d $t/classes; done
for d in $a/test/*/; do unzip -qo "$d/classes.jar" -d $t/test-classes; done
# aapt1 does not know aapt2's <id name="x"/>
sed -i 's/<id name=/<item type="id" name=/' $a/*/*/res/values*/*.xml
mkdir -p $t/assets $t/gen $t/lib $t/test-classes/com/android/tools
cp src/main/assets/* $t/assets/
wat2wasm src/main/wasm/backandforth.wat -o $t/assets/backandforth_bg.wasm
# R goes to the libraries' packages; the app keeps its own R.java
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $(printf -- '-S %s ' $a/*/*/res) \
  -A $t/assets -F $t/resources.ap_ -J $t/gen --custom-package androidx.appcompat \
  --extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/*/*/AndroidManifest.xml | paste -sd:)"
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" src/main/cpp/backandforth.c -o $t/lib/libbackandforth.so
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
