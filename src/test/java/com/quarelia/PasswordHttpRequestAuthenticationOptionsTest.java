/*
 * Checks that a client set up with username and password options does not send those credentials
 * to another host it is redirected to. Two local HTTP servers run. The origin answers every
 * request with a redirect to the other server. The other server challenges for Basic
 * authentication and accepts any request that carries an Authorization header.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class PasswordHttpRequestAuthenticationOptionsTest {

    @Test
    void answersTheServerAndNotTheHostItRedirectsTo() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back later through getAddress.
        // A backlog of 0 takes the default.
        final HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            seen.add("other " + authorization);
            if (authorization == null) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"other\"");
            }
            // Length -1 sends no body. Without credentials the answer is 401 with the Basic
            // challenge; with any credentials it is 200.
            exchange.sendResponseHeaders(authorization == null ? 401 : 200, -1);
            exchange.close();
        });
        final HttpServer origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/", exchange -> {
            seen.add("origin " + exchange.getRequestHeaders().getFirst("Authorization"));
            // The redirect goes to the other server's own port, so its target differs from the
            // origin.
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        other.start();
        origin.start();
        try {
            final PasswordConnectionOptions login = new PasswordConnectionOptions();
            login.username = "user";
            login.password = "secret";
            final HttpClientBuilder builder = HttpClientBuilder.create();
            // The options add their settings to the builder. The map passed in is empty.
            new PasswordHttpRequestAuthenticationOptions(login).configureClient(builder, new LinkedHashMap<String, String>());
            try (CloseableHttpClient client = builder.build();
                    CloseableHttpResponse response = client.execute(new HttpGet("http://127.0.0.1:" + origin.getAddress().getPort() + "/"))) {
                // The client follows the redirect but does not answer the other server's
                // challenge, so that 401 reaches the caller.
                assertEquals(401, response.getStatusLine().getStatusCode());
            }
            // Neither request carried an Authorization header, and the other server was asked only
            // once.
            assertEquals(Arrays.asList("origin null", "other null"), seen);
        } finally {
            origin.stop(0);
            other.stop(0);
        }
    }
}
