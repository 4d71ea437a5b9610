#!/usr/bin/env bash
# The setting that points the app's backend host names at this machine: a hosts file for
# -Djdk.net.hosts.file, the stand-in's certificate (server.p12) and a trust store holding it
# (trust.p12) for -Djavax.net.ssl.trustStore. Made once into the folder given.
set -euo pipefail
dir=${1:-target/stand-in}
names="lms.example lms-portal.example portal.example lms-backend.example service.example"
mkdir -p "$dir"
{ echo "127.0.0.1 localhost"; for n in $names; do echo "127.0.0.1 $n"; done; } > "$dir/hosts"
[ -f "$dir/trust.p12" ] && exit 0
san=$(for n in $names; do printf 'dns:%s,' "$n"; done)
rm -f "$dir/server.p12" "$dir/backend.crt"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -dname CN=lms.example \
    -ext "SAN=${san%,}" -validity 3650 -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit
keytool -exportcert -alias backend -keystore "$dir/server.p12" -storepass changeit -file "$dir/backend.crt"
keytool -importcert -noprompt -alias backend -file "$dir/backend.crt" -keystore "$dir/trust.p12" \
    -storetype PKCS12 -storepass changeit
