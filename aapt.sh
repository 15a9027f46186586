#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar:
# unpacks each AAR's classes into target/classes (so kotlinc, javac and surefire see them), links all
# resources with aapt v1 into target/resources.ap_ (read by Robolectric) and compiles the R classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target; rm -rf $T/aarx $T/r; mkdir -p $T/classes $T/r $T/aarx
java -cp "$1" Jetify.java $T/aar/arouter-api.aar  # $1: jetifier classpath; arouter-api 1.5.2 still calls android.support
RES=(-S src/main/res); PKGS=com.zm.king   # extra R packages: our second one, then each AAR's
for aar in $T/aar/*.aar; do
  d=$T/aarx/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then  # aapt v1 can't read two aapt2-isms of AAR values: <id name=/>, format= on android: attrs
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    RES+=(-S "$d/res")
    PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" --extra-packages "$PKGS" -J $T/r -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
