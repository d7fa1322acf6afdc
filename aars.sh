# Run by pom.xml in target/: the AARs of aars.txt onto the class path, app.apk and R classes.
set -e
if [ ! -d aar ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
    sed 's#\(.*\):\(.*\):\(.*\)#<dependency><groupId>\1</groupId><artifactId>\2</artifactId><version>\3</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>#' ../aars.txt
    echo '</dependencies></project>'; } > aars.xml
  mvn -q -B -f aars.xml dependency:copy-dependencies -DoutputDirectory=aar
  for f in aar/*.aar; do
    unzip -qo $f -d ${f%.aar}
    [ ! -f ${f%.aar}/classes.jar ] || unzip -qo ${f%.aar}/classes.jar -d classes
  done
  sed -i -e /android:lStar/d -e 's/<id /<item type="id" /' aar/*/res/values/values.xml
fi
mkdir -p gen
aapt p -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $(for d in aar/*/res; do echo -S $d; done) -F app.apk -J gen
sed -i 's/\(ColorStateListItem_\)\(lStar = [0-9]*\)/\1android_\2,\1\2/' gen/R.java
for p in $(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u); do
  mkdir -p gen/$p
  sed "s/^package .*;/package $p;/" gen/R.java > gen/$p/R.java
done
javac -nowarn -d classes gen/*/R.java
