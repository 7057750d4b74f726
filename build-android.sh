#!/usr/bin/env bash
# Run by pom.xml: fetches android-deps.txt flat, unpacks the libraries' classes into target/(test-)classes
# and links all resources with Debian's aapt into R.java files and target/resources.ap_ for Robolectric.
set -euo pipefail
T=target; mkdir -p $T/classes $T/test-classes
if [ ! -e $T/libs.done ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v t s; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < android-deps.txt
    echo '</dependencies></project>'; } > $T/libs-pom.xml
  mvn -q -B -f $T/libs-pom.xml dependency:copy-dependencies -DoutputDirectory=libs
  tests=" $(sed -n 's/^[^:]*:\([^:]*\):.*:test$/\1/p' android-deps.txt) "
  for f in $T/libs/*; do
    n=$(basename "${f%.*}"); d=$T/aar/$n; out=$T/classes
    [[ $tests == *" ${n%-*} "* ]] && out=$T/test-classes
    jars=$f
    if [[ $f == *.aar ]]; then
      mkdir -p $d && unzip -qo "$f" -d $d
      jars=$(ls $d/classes.jar $d/libs/*.jar 2>/dev/null || true)
      find $d -type d -regex '.*/res/[a-z-]*-v[3-9][0-9]' -prune -exec rm -r {} +
    fi
    for j in $jars; do unzip -qo "$j" -d $out; done
  done
  # Debian's aapt (API 29) refuses some newer resource forms: rewrite them into older ones it reads.
  for d in $T/aar/*/res; do
    xml=$(find $d -name '*.xml'); [ -n "$xml" ] || continue
    perl -0pi -e 's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g;
      s/<dimen (name="[^"]*")>([^<]*%)<\/dimen>/<item type="dimen" $1>$2<\/item>/g; s/"\@id\//"\@+id\//g' $xml
    perl -0 -e 'while(<>){ $m{$1}=$2 while /<macro name="([^"]+)">([^<]*)<\/macro>/g } print map {"$_\t$m{$_}\n"} keys %m' \
      $xml > $d/../macros
    perl -0pi -e 'BEGIN{ open M, shift; local $/ = "\n"; %m = map { chomp; split /\t/ } <M> } s/<macro name="[^"]+">[^<]*<\/macro>//g;
      s/\@macro\/([\w.]+)/$m{$1}/g' $d/../macros $xml
  done
  mkdir -p $T/lstar/res/values
  echo '<manifest package="android"/>' > $T/lstar/AndroidManifest.xml
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
    > $T/lstar/res/values/values.xml
  aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk
  touch $T/libs.done
fi
res=() pk=()
for d in $T/aar/*; do
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
mkdir -p $T/generated-sources/r
pkgs="${pk[*]}"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I $T/lstar.apk --extra-packages "${pkgs// /:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
