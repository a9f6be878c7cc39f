#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources). Unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path
# (target/classes), rewrites the library res that Debian's aapt can't read, and packages
# src/main/res with the libraries' res into target/resources.ap_, which Robolectric reads,
# with R sources for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T
# The stub server's certificate, for every host name in stubs/server/hosts, and a trust store
# that holds it (the JVM flags in pom.xml and the start use both).
if [ stubs/server/hosts -nt $T/stub-trust.p12 ]; then
    rm -f $T/stub-server.p12 $T/stub-trust.p12
    san=$(grep -v '^#' stubs/server/hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=filmity-stub \
        -ext "SAN=$san,ip:127.0.0.1" -keystore $T/stub-server.p12 -storetype PKCS12 -storepass filmity
    keytool -exportcert -alias stub -keystore $T/stub-server.p12 -storepass filmity -file $T/stub.cer
    keytool -importcert -noprompt -alias stub -file $T/stub.cer -keystore $T/stub-trust.p12 \
        -storetype PKCS12 -storepass filmity
fi
# Nothing to do when the package is newer than every resource and the AAR classes are in place.
if [ -d $T/classes/androidx ] && [ -f $T/resources.ap_ ] && \
        [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aars -newer $T/resources.ap_ | head -n 1)" ]; then
    exit 0
fi
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
packages=()
res=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d $T/classes -x 'META-INF/*'
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FW -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garnenor.filmity
PROPS
