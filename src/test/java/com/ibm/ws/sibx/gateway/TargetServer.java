/*
 * Starts a JDK HTTP or HTTPS server, depending on whether an SSLContext is given, and answers
 * every path from a single handler that logs the request before serving the file.
 */
package com.ibm.ws.sibx.gateway;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * Serves the target documents of src/test/resources/wsdl on 127.0.0.1 (an ephemeral port), with
 * "@SCHEMA@" replaced by the given schema location, and records each request as
 * "<path> <Authorization header>".
 */
public class TargetServer implements AutoCloseable {

    /**
     * The handler runs on server threads while the test thread reads this list, so a copy-on-write
     * list gives both sides a consistent view.
     */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;
    private final String scheme;

    public TargetServer(String schemaLocation, SSLContext ssl) throws IOException {
        // Port 0 asks the system for any free port; url() reads back the port actually bound.
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
        if (ssl == null) {
            server = HttpServer.create(address, 0);
            scheme = "http";
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = https;
            scheme = "https";
        }
        // The root context matches every request path, so one handler serves all documents.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            // The request path is appended to "/wsdl", so "/Orders.wsdl" maps to the resource
            // "/wsdl/Orders.wsdl".
            try (InputStream in = TargetServer.class.getResourceAsStream("/wsdl" + path)) {
                if (in == null) {
                    // A length of -1 sends the 404 with no response body.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    // Content-Length is taken from the byte array after replacement and UTF-8
                    // encoding, so it matches what is written even if the schema location changes
                    // the text length.
                    byte[] body = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@SCHEMA@", schemaLocation)
                            .getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/xml");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
            }
            // Closing the exchange completes the response on both the 404 path and the 200 path.
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        // The server address holds the port chosen at bind time, so URLs stay valid even though
        // each server gets a different port.
        return scheme + "://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void close() {
        // A delay of 0 stops the server at once without waiting for exchanges still in progress.
        server.stop(0);
    }
}
