#!/usr/bin/env bash
# Run by pom.xml in generate-sources. The registry's androidx POMs don't resolve transitively and Maven puts no AAR
# on a class path, so the list below is fetched as it stands (scope, group, version, artifacts; ":jar" marks a jar):
# main classes go to target/classes, test ones to target/test-classes, and Debian's aapt compiles the main AARs'
# resources with the app's into target/app.ap_ (Robolectric's resources) and their R classes.
set -euo pipefail
t=target/aar
rm -rf $t && mkdir -p $t/gen
items=
while read -r scope group version names; do
  for n in $names; do
    type=aar; [[ $n == *:jar ]] && type=jar
    items+="<artifactItem><groupId>$group</groupId><artifactId>${n%:jar}</artifactId><version>$version</version><type>$type</type><outputDirectory>$scope</outputDirectory></artifactItem>"
  done
done <<'LIST'
plugin org.jetbrains.kotlin 2.2.21 kotlin-compose-compiler-plugin-embeddable:jar
main androidx.activity 1.9.3 activity activity-compose activity-ktx
main androidx.annotation 1.8.1 annotation-jvm:jar
main androidx.annotation 1.4.1 annotation-experimental
main androidx.arch.core 2.2.0 core-common:jar core-runtime
main androidx.autofill 1.0.0 autofill
main androidx.collection 1.4.4 collection-jvm:jar collection-ktx:jar
main androidx.compose.animation 1.7.6 animation-android animation-core-android
main androidx.compose.foundation 1.7.6 foundation-android foundation-layout-android
main androidx.compose.runtime 1.7.6 runtime-android runtime-saveable-android
main androidx.compose.ui 1.7.6 ui-android ui-geometry-android ui-graphics-android ui-text-android ui-unit-android ui-util-android
main androidx.compose.material3 1.3.1 material3-android
main androidx.compose.material 1.6.0 material-icons-core-android
main androidx.compose.material 1.7.0 material-ripple-android
main androidx.concurrent 1.2.0 concurrent-futures:jar
main androidx.core 1.13.1 core core-ktx
main androidx.customview 1.0.0 customview-poolingcontainer
main androidx.emoji2 1.3.0 emoji2
main androidx.graphics 1.0.1 graphics-path
main androidx.interpolator 1.0.0 interpolator
main androidx.lifecycle 2.8.7 lifecycle-common-jvm:jar lifecycle-common-java8:jar lifecycle-livedata-core lifecycle-process lifecycle-runtime-android lifecycle-runtime-compose-android lifecycle-runtime-ktx-android lifecycle-viewmodel-android lifecycle-viewmodel-compose-android lifecycle-viewmodel-ktx lifecycle-viewmodel-savedstate
main androidx.navigation 2.8.5 navigation-common navigation-common-ktx navigation-compose navigation-runtime navigation-runtime-ktx
main androidx.profileinstaller 1.3.1 profileinstaller
main androidx.savedstate 1.2.1 savedstate savedstate-ktx
main androidx.startup 1.1.1 startup-runtime
main androidx.tracing 1.1.0 tracing
main androidx.versionedparcelable 1.1.1 versionedparcelable
main org.jetbrains.kotlinx 1.6.3 kotlinx-serialization-core-jvm:jar
test androidx.compose.ui 1.7.6 ui-test-android ui-test-junit4-android
test androidx.concurrent 1.2.0 concurrent-futures-ktx:jar
test androidx.test 1.7.0 core runner
test androidx.test 1.8.0 monitor
test androidx.test 1.0.1 annotation
test androidx.test.espresso 3.7.0 espresso-core espresso-idling-resource
test androidx.test.ext 1.3.0 junit
test androidx.test.services 1.6.0 storage
test org.hamcrest 1.3 hamcrest-library:jar
test org.jetbrains.kotlinx 1.8.1 kotlinx-coroutines-test-jvm:jar
LIST
cat > $t/pom.xml <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version>
<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version>
<configuration><artifactItems>$items</artifactItems></configuration></plugin></plugins></build></project>
POM
mvn -q -f $t/pom.xml dependency:copy
res=() packages=()
for scope in main test; do
  classes=target/classes; [ $scope = test ] && classes=target/test-classes
  for f in $t/$scope/*; do
    [[ $f == *.jar ]] && { unzip -qo "$f" -d $classes; continue; }
    x=$t/x/$scope/$(basename "$f" .aar); mkdir -p "$x"; unzip -qo "$f" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $classes; done
    [ $scope = main ] || continue
    [ -d "$x/res" ] && res+=(-S "$x/res")
    [ -s "$x/R.txt" ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml"))
  done
done
# aapt 1 knows no <id/> in values and no android:lStar (API 29's framework): ids become items, lStar a local attr.
find $t/x/main -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" -m -J $t/gen -F target/app.ap_
rm $t/gen/com/peltabex/cci/R.java
javac -nowarn -d target/classes $(find $t/gen -name R.java)
