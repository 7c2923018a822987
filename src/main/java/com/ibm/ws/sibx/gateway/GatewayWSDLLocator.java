/*
 * Supplies WSDL documents to a WSDLLocator consumer by opening a URLConnection to a configured
 * address, and to imports resolved against their parent location. The constructors fix each
 * instance's settings: the parsed address, an optional HTTP Basic credential, and an optional SSL
 * socket factory. The credential comes from a user ID and password or from an authentication
 * alias; the socket factory comes from an SSL configuration alias. getBaseInputSource and
 * getImportInputSource both go through getURLConnectionForAddress, which adds the credential only
 * for the address's own origin and the socket factory only for HTTPS. Each of those two methods
 * records the URL it reached, and getBaseURI and getLatestImportURI return those records. They
 * therefore hold empty strings until the matching fetch has run.
 */
package com.ibm.ws.sibx.gateway;

import com.ibm.misc.BASE64Encoder;
import com.ibm.websphere.security.auth.CredentialDestroyedException;
import com.ibm.websphere.ssl.JSSEHelper;
import com.ibm.websphere.ssl.SSLException;
import com.ibm.ws.security.auth.j2c.WSDefaultPrincipalMapping;
import com.ibm.ws.security.cred.AuthDataCredential;
import com.ibm.ws.sibx.ras.trace.JDK14Tracing;
import com.ibm.ws.sibx.ras.trace.SIBXTraceAspect;
import com.ibm.ws.sibx.ras.trace.Tracing;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.security.auth.login.LoginException;
import javax.wsdl.xml.WSDLLocator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.xml.sax.InputSource;

public class GatewayWSDLLocator implements WSDLLocator {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleCo\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright ExampleCo Corporation 2009 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleCo Corp.\n\n";
    public static final String $sccsid = "@(#) 1.5 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/GatewayWSDLLocator.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:39 [7/26/11 00:33:28]";
    /**
     * Parsed by the constructors. It is both the base document's location and the origin that
     * decides whether credentials are sent.
     */
    URI _addressURI;
    /**
     * Starts empty and is overwritten whenever getImportInputSource gets as far as opening a
     * connection, so it holds only the most recent import's URL.
     */
    String _lastImportLocation = "";
    /**
     * Empty until getBaseInputSource has opened the address; getBaseURI returns it as is.
     */
    String _baseURLString = "";
    /**
     * Base64 text of user:password for the Authorization header. It is null when no usable
     * credential was given, and then no header is set.
     */
    String _basicAuth;
    /**
     * Null unless an SSL configuration alias was given; otherwise applied to every HTTPS
     * connection this instance opens.
     */
    SSLSocketFactory _sslSocketFactory;
    private static transient SIBXTraceAspect aspectInstance;
    private static final JoinPoint.StaticPart closeJoinPoint;
    private static final JoinPoint.StaticPart getBaseInputSourceJoinPoint;
    private static final JoinPoint.StaticPart getBaseURIJoinPoint;
    private static final JoinPoint.StaticPart getImportInputSourceJoinPoint;
    private static final JoinPoint.StaticPart getLatestImportURIJoinPoint;
    private static final JoinPoint.StaticPart getURLConnectionForAddressJoinPoint;
    private static final JoinPoint.StaticPart staticInitJoinPoint;

    static {
        try {
            Factory factory = new Factory("GatewayWSDLLocator.java",
                    Class.forName("com.ibm.ws.sibx.gateway.GatewayWSDLLocator"));
            closeJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1-close-com.ibm.ws.sibx.gateway.GatewayWSDLLocator----void-"), 119);
            getBaseInputSourceJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1-getBaseInputSource-com.ibm.ws.sibx.gateway.GatewayWSDLLocator----org.xml.sax.InputSource-"),
                    123);
            getBaseURIJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1-getBaseURI-com.ibm.ws.sibx.gateway.GatewayWSDLLocator----java.lang.String-"),
                    147);
            getImportInputSourceJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1-getImportInputSource-com.ibm.ws.sibx.gateway.GatewayWSDLLocator-java.lang.String:java.lang.String:-parentLocation:importLocation:--org.xml.sax.InputSource-"),
                    154);
            getLatestImportURIJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1-getLatestImportURI-com.ibm.ws.sibx.gateway.GatewayWSDLLocator----java.lang.String-"),
                    184);
            getURLConnectionForAddressJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("2-getURLConnectionForAddress-com.ibm.ws.sibx.gateway.GatewayWSDLLocator-java.net.URI:-address:-java.io.IOException:-java.net.URLConnection-"),
                    189);
            staticInitJoinPoint = factory.makeSJP("staticinitialization",
                    factory.makeInitializerSig("8--com.ibm.ws.sibx.gateway.GatewayWSDLLocator-"), 0);
            // Assigned before the static-init trace call that follows, because localAspectOf
            // returns this field.
            aspectInstance = SIBXTraceAspect.ajc$createAspectInstance("com.ibm.ws.sibx.gateway.GatewayWSDLLocator");
            ((JDK14Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_JDK14Tracing$1$c73bdc2d(staticInitJoinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public GatewayWSDLLocator(String address) throws URISyntaxException {
        // A malformed address fails construction with URISyntaxException. A relative address is
        // accepted here, but later it cannot be turned into a URL.
        _addressURI = new URI(address);
    }

    public GatewayWSDLLocator(String address, String userid, String password, String sslConfigAlias) throws URISyntaxException, SSLException {
        this(address);
        // Both values must be non-null and non-empty, or no credential is kept. They are trimmed,
        // joined as user:password and encoded from platform-default-charset bytes. For example,
        // user " bob " with password "pw" encodes "bob:pw".
        if (userid != null && password != null && !"".equals(userid) && !"".equals(password)) {
            _basicAuth = (new BASE64Encoder()).encode((userid.trim() + ":" + password.trim()).getBytes());
        }
        if (sslConfigAlias != null && !"".equals(sslConfigAlias)) {
            // Looked up through JSSEHelper by alias; an SSLException from the lookup fails
            // construction.
            _sslSocketFactory = JSSEHelper.getInstance().getSSLSocketFactory(sslConfigAlias, null, null);
        }
    }

    public GatewayWSDLLocator(String address, String authAlias, String sslConfigAlias) throws URISyntaxException, SSLException, LoginException, SecurityException, CredentialDestroyedException {
        this(address);
        if (authAlias != null && !"".equals(authAlias)) {
            // The alias is mapped to stored user and password data. The credential is used only
            // when data is found and its status is 0; otherwise the instance has no Basic
            // credential.
            AuthDataCredential authdatacredential = WSDefaultPrincipalMapping.getAuthData(authAlias);
            if (authdatacredential != null && authdatacredential.getStatus() == 0) {
                String userid = authdatacredential.getUserName();
                String password = authdatacredential.getPassword();
                _basicAuth = (new BASE64Encoder()).encode((userid.trim() + ":" + password.trim()).getBytes());
            }
        }
        if (sslConfigAlias != null && !"".equals(sslConfigAlias)) {
            _sslSocketFactory = JSSEHelper.getInstance().getSSLSocketFactory(sslConfigAlias, null, null);
        }
    }

    /**
     * The instance holds no connections or streams of its own, so only the trace hooks run.
     */
    public void close() {
        ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec(this,
                    Factory.makeJP(closeJoinPoint, this, this));
        }
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f(null, closeJoinPoint);
        }
    }

    public InputSource getBaseInputSource() {
        ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec(this,
                    Factory.makeJP(getBaseInputSourceJoinPoint, this, this));
        }
        InputSource result;
        try {
            // Any IOException while connecting or reading content yields null instead of
            // propagating.
            URLConnection urlconnection = getURLConnectionForAddress(_addressURI);
            Object obj = urlconnection.getContent();
            // Read from the connection after getContent, so for HTTP it can differ from the
            // requested URL after a redirect. This is the value getBaseURI reports.
            URL url = urlconnection.getURL();
            _baseURLString = url.toString();
            // Only InputStream content becomes an InputSource; any other content object gives
            // null, though the base URL has already been recorded.
            if (!(obj instanceof InputStream)) {
                result = null;
            } else {
                result = new InputSource((InputStream) obj);
            }
        } catch (IOException ioexception) {
            result = null;
        }
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f(result, getBaseInputSourceJoinPoint);
        }
        return result;
    }

    public String getBaseURI() {
        ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec(this,
                    Factory.makeJP(getBaseURIJoinPoint, this, this));
        }
        String result = _baseURLString;
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f(result, getBaseURIJoinPoint);
        }
        return result;
    }

    public InputSource getImportInputSource(String parentLocation, String importLocation) {
        ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec(this,
                    Factory.makeJP(getImportInputSourceJoinPoint, this, this, parentLocation, importLocation));
        }
        InputSource result;
        try {
            URI importURI = new URI(parentLocation).resolve(new URI(importLocation));
            URLConnection urlconnection = getURLConnectionForAddress(importURI);
            Object obj = urlconnection.getContent();
            URL url = urlconnection.getURL();
            // Recorded before the content type is checked, so getLatestImportURI reports this
            // import even when the method returns null.
            _lastImportLocation = url.toString();
            if (!(obj instanceof InputStream)) {
                result = null;
            } else {
                result = new InputSource((InputStream) obj);
            }
        } catch (URISyntaxException urisyntaxexception) {
            // Bad parent or import syntax gives null, as do the URL and I/O failures below.
            // MalformedURLException is caught before IOException because it is a subclass of it.
            result = null;
        } catch (MalformedURLException malformedurlexception) {
            result = null;
        } catch (IOException ioexception) {
            result = null;
        }
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f(result, getImportInputSourceJoinPoint);
        }
        return result;
    }

    public String getLatestImportURI() {
        ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec(this,
                    Factory.makeJP(getLatestImportURIJoinPoint, this, this));
        }
        String result = _lastImportLocation;
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f(result, getLatestImportURIJoinPoint);
        }
        return result;
    }

    private URLConnection getURLConnectionForAddress(URI uri) throws IOException {
        try {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
            if (JDK14Tracing.ajc$if_0()) {
                ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                        .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec(this,
                        Factory.makeJP(getURLConnectionForAddressJoinPoint, this, this, uri));
            }
            // toURL throws MalformedURLException for a scheme with no handler and
            // IllegalArgumentException for a relative URI. The first is an IOException and the
            // second is unchecked; both reach the catch below.
            URL targetURL = uri.toURL();
            URLConnection urlconnection = targetURL.openConnection();
            // The header is added only when the target has the configured address's origin, so an
            // import on another host or port is fetched without credentials.
            if (_basicAuth != null && sharesOriginWithAddress(targetURL))
                urlconnection.setRequestProperty("Authorization", "Basic " + _basicAuth);
            // Only HTTPS connections take the configured socket factory; other schemes keep their
            // default transport.
            if (urlconnection instanceof HttpsURLConnection && _sslSocketFactory != null)
                ((HttpsURLConnection) urlconnection).setSSLSocketFactory(_sslSocketFactory);
            if (JDK14Tracing.ajc$if_0()) {
                ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                        .ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f(urlconnection, getURLConnectionForAddressJoinPoint);
            }
            return urlconnection;
        } catch (Exception e) {
            if (JDK14Tracing.ajc$if_0()) {
                ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                        .ajc$afterThrowing$com_ibm_ws_sibx_ras_trace_Tracing$5$67e9e5f(e, getURLConnectionForAddressJoinPoint);
            }
            // Rethrows the same object after the failure trace. The try body throws only
            // IOException and unchecked exceptions, so the compiler accepts this under the throws
            // IOException clause. Unchecked exceptions reach the caller unchanged.
            throw e;
        }
    }

    // Credentials are only sent to the scheme, host and port of the configured address.
    private boolean sharesOriginWithAddress(URL url) {
        URL address;
        try {
            address = _addressURI.toURL();
        } catch (MalformedURLException | IllegalArgumentException e) {
            // If the configured address cannot become a URL, nothing counts as its origin and no
            // credential is sent.
            return false;
        }
        if (!address.getProtocol().equalsIgnoreCase(url.getProtocol())) {
            return false;
        }
        String addressHost = address.getHost() == null ? "" : address.getHost();
        String urlHost = url.getHost() == null ? "" : url.getHost();
        if (!addressHost.equalsIgnoreCase(urlHost)) {
            return false;
        }
        // getPort gives -1 when the URL names no port, so the scheme's default port is used
        // instead. This makes an implicit port equal an explicit one.
        int addressPort = address.getPort() == -1 ? address.getDefaultPort() : address.getPort();
        int urlPort = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        return addressPort == urlPort;
    }

    public static SIBXTraceAspect ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf() {
        return aspectInstance;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        // The cast is unchecked and erased, so the caught throwable leaves the static block
        // unchanged.
        throw (T)t;
    }
}
