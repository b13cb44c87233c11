#!/bin/sh
# Makes DIR/server.p12 (key + self-signed cert for the stubbed host names) and DIR/truststore.p12
# (that cert only). DIR defaults to target/stub-tls. Does nothing if both files exist.
set -eu
dir=${1:-"$(dirname "$0")/../target/stub-tls"}
mkdir -p "$dir"
cd "$dir"
[ -f server.p12 ] && [ -f truststore.p12 ] && exit 0
rm -f server.p12 truststore.p12 stub.crt
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=service.example" \
  -ext "SAN=dns:service.example,dns:registry.example,dns:sheet-backend.example,dns:plans.example,dns:sheet-api.example,dns:api.example,dns:merchant.upigateway.com,dns:localhost,ip:127.0.0.1" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore server.p12 -storepass changeit -rfc -file stub.crt
keytool -importcert -noprompt -alias stub -file stub.crt -keystore truststore.p12 -storetype PKCS12 -storepass changeit
