#!/bin/bash
# Unpacks the AARs, puts their classes on the class path and runs Debian's aapt over the app's and
# the libraries' resources: R.java for every package, the resource APK and Robolectric's test config.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools src/main/assets
S=(-S src/main/res); PK=(com.base.bj.paysdk)
for a in $T/aar/*.aar; do
  d=${a%.aar}; stamp=$T/classes/.aar-$(basename $d)
  if [ ! -f $stamp ] || [ $a -nt $stamp ]; then
    rm -rf $d; mkdir -p $d; unzip -qo $a -d $d classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x "META-INF/*" 2>/dev/null || true
    touch $stamp
  fi
  if [ -d $d/res ]; then S+=(-S $d/res); fi
  PK+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
EXTRA=$(IFS=:; echo "${PK[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lcw.easydownload
P
