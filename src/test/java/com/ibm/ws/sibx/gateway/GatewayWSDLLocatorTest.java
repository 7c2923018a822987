/*
 * Reads a WSDL served by TargetServer with a plain WSDLReader whose documents all come through
 * GatewayWSDLLocator, then checks the path and Authorization header that TargetServer recorded for
 * each request. Credentials are given directly, or through an auth alias whose user name and
 * password the tests supply as "authData.<alias>.*" system properties. TLS trust comes from an SSL
 * alias set up the same way with "ssl.<alias>.*" properties. The served Orders.wsdl pulls in
 * OrderPortType.wsdl and a schema whose location replaces "@SCHEMA@", so each successful read
 * makes three requests.
 */
package com.ibm.ws.sibx.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.websphere.ssl.SSLException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A plain WSDLReader reads a WSDL and its imports through GatewayWSDLLocator.
 */
class GatewayWSDLLocatorTest {

    /**
     * Runs after every test and clears each alias property a test may set, so one test's aliases
     * never resolve in another, whatever order the tests run in.
     */
    @AfterEach
    void forgetAliases() {
        System.clearProperty("authData.wsdlAlias.userName");
        System.clearProperty("authData.wsdlAlias.password");
        System.clearProperty("ssl.wsdlSSL.trustStore");
        System.clearProperty("ssl.wsdlSSL.trustStorePassword");
    }

    /**
     * Puts the schema on a second server, which is a different origin from the WSDL address, and
     * expects the Basic header only on the two requests to the first server.
     */
    @Test
    void readsTheImportsAndSendsCredentialsOnlyToTheAddressOrigin() throws Exception {
        // The second server serves no file that uses "@SCHEMA@", so its empty location is never
        // read; the target server writes the second server's absolute schema URL into its
        // documents.
        try (TargetServer other = new TargetServer("", null);
                TargetServer target = new TargetServer(other.url("OrderTypes.xsd"), null)) {
            // The four-argument form takes the address, user name, password and SSL alias; null
            // here means no SSL alias.
            Definition d = read(new GatewayWSDLLocator(target.url("Orders.wsdl"), " alice ", "secret", null));
            assertNotNull(d.getService(new QName("urn:orders", "OrderService")));
            assertNotNull(d.getPortType(new QName("urn:orders", "OrderPortType")));
            // The first element under types is the schema that imports "urn:orders:types", and its
            // import map holds a list of references for each namespace.
            Schema wrapper = (Schema) d.getTypes().getExtensibilityElements().get(0);
            SchemaReference types = (SchemaReference) ((List) wrapper.getImports().get("urn:orders:types")).get(0);
            assertNotNull(types.getReferencedSchema());
            // The header value is the same on both requests to the target server, so the
            // credentials are carried into the import of OrderPortType.wsdl.
            assertEquals(List.of("/Orders.wsdl Basic YWxpY2U6c2VjcmV0", "/OrderPortType.wsdl Basic YWxpY2U6c2VjcmV0"), target.requests);
            // A request with no Authorization header is recorded as "null", because getFirst
            // returns null and string concatenation prints it that way.
            assertEquals(List.of("/OrderTypes.xsd null"), other.requests);
            // a location that is no URI gives no document
            String address = target.url("Orders.wsdl");
            // The space in the relative location makes it no valid URI, so the locator returns
            // null rather than throwing.
            assertNull(new GatewayWSDLLocator(address).getImportInputSource(address, "Order Types.xsd"));
        }
    }

    /**
     * The three-argument form takes the address, an auth alias and an SSL alias.
     */
    @Test
    void anAuthAliasGivesItsCredentialsAndAnUnknownAliasNone() throws Exception {
        System.setProperty("authData.wsdlAlias.userName", "bob");
        System.setProperty("authData.wsdlAlias.password", "pw");
        // "OrderTypes.xsd" is relative, so here the schema comes from the same server, and the
        // alias header is expected on all three requests.
        try (TargetServer target = new TargetServer("OrderTypes.xsd", null)) {
            read(new GatewayWSDLLocator(target.url("Orders.wsdl"), "wsdlAlias", null));
            // No properties exist for "otherAlias", so this second read repeats the same three
            // requests with no header at all.
            read(new GatewayWSDLLocator(target.url("Orders.wsdl"), "otherAlias", null));
            assertEquals(List.of("/Orders.wsdl Basic Ym9iOnB3", "/OrderPortType.wsdl Basic Ym9iOnB3", "/OrderTypes.xsd Basic Ym9iOnB3",
                    "/Orders.wsdl null", "/OrderPortType.wsdl null", "/OrderTypes.xsd null"), target.requests);
        }
    }

    /**
     * Builds a self-signed key pair and uses the same PKCS12 file both as the server's key store
     * and as the trust store of the "wsdlSSL" alias.
     */
    @Test
    void anSslConfigAliasPutsItsSocketFactoryOnHttps(@TempDir Path dir) throws Exception {
        File keyStore = dir.resolve("server.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2").redirectErrorStream(true).start();
        // Draining the merged output stops keytool from blocking on a full pipe before waitFor;
        // exit code 0 shows the key store was written.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(keyStore, "changeit".toCharArray()), "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and random source make the context use the platform defaults; only
        // the server's key is needed here.
        ssl.init(kmf.getKeyManagers(), null, null);
        System.setProperty("ssl.wsdlSSL.trustStore", keyStore.getPath());
        System.setProperty("ssl.wsdlSSL.trustStorePassword", "changeit");
        try (TargetServer target = new TargetServer("OrderTypes.xsd", ssl)) {
            String address = target.url("Orders.wsdl");
            assertNotNull(read(new GatewayWSDLLocator(address, "carol", "pw", "wsdlSSL")).getPortType(new QName("urn:orders", "OrderPortType")));
            // One request each for Orders.wsdl, OrderPortType.wsdl and OrderTypes.xsd.
            assertEquals(3, target.requests.size());
            // Without the alias the server's certificate is not trusted, and the locator gives no document.
            assertThrows(WSDLException.class, () -> read(new GatewayWSDLLocator(address, "carol", "pw", null)));
            // An SSL alias with no properties fails as soon as the locator is built, with both the
            // four-argument and the three-argument constructors.
            assertThrows(SSLException.class, () -> new GatewayWSDLLocator(address, "carol", "pw", "otherSSL"));
            assertThrows(SSLException.class, () -> new GatewayWSDLLocator(address, null, "otherSSL"));
        }
    }

    /**
     * Turning verbose off keeps the reader from printing progress, and readWSDL(locator) makes the
     * reader ask the locator for the base document and for every import.
     */
    private static Definition read(WSDLLocator locator) throws WSDLException {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        return reader.readWSDL(locator);
    }
}
