set -e
npm ci
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -types jar aar bundle -retrieve 'build/lib/[artifact]-[revision].[ext]'
cd build
cap=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p res classes/com/android/tools
for a in lib/*.aar; do unzip -qo $a -d ${a%.aar}; done
for r in lib/*/res $cap/res ../src/main/res; do aapt2 compile --dir $r -o res/$((i++)).zip; done
packages=$(sed -n 's/.*package="\([^"]*\).*/\1/p' lib/*/AndroidManifest.xml | paste -sd:)
aapt2 link -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml res/*.zip --java gen --custom-package com.getcapacitor.android --extra-packages $packages -A ../src/main/assets -A $cap/assets -o app.apk
classpath="lib/*:$(echo lib/*/classes.jar | tr ' ' :)"
javac -d classes -cp "$classpath" $(find ../src $cap/java gen -name '*.java')
echo "android_resource_apk=$PWD/app.apk" > classes/com/android/tools/test_config.properties
java -cp "classes:../src/test/resources:$classpath" org.junit.runner.JUnitCore net.pribelia.dineroclaro.MainActivityTest
