package com.quarelia.datamodel;

import com.quarelia.DialogMessages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class Registries {
    public static final FactoryTable FACTORY = new FactoryTable<>();
    public static final FactoryTable LOOKUP = new FactoryTable<>();

    /** The text of the page that the browser shows once it has been sent back here. */
    private static final String RECEIVED_PAGE = "<html><body>The sign-in is complete. You may close this window.</body></html>";

    private static Registries instance;

    /** Receives the browser's return from a sign-in page, on the loopback address of this machine. */
    private final HttpServer server;

    /** The requests that are waited for, by path; each is completed with the request's path and query. */
    private final Map<String, CompletableFuture<String>> pending = new HashMap<>();

    private Registries() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::receive);
        server.start();
    }

    /** The local receiver of the redirects that sign-in pages send the browser back with. */
    public static synchronized Registries instance() throws IOException {
        if (instance == null) {
            instance = new Registries();
        }
        return instance;
    }

    /** The address on this machine that a browser sent to the given path comes back to. */
    public Resource resolve(String path) {
        expect(path);
        final InetSocketAddress address = server.getAddress();
        return ResourceLoader2.fromUrl("http://" + address.getAddress().getHostAddress() + ":" + address.getPort()
                + (path.startsWith("/") ? path : "/" + path));
    }

    /**
     * Shows the message and waits until the browser requests the given path; answers that request's path and query.
     */
    public String waitForRequest(String path, String message) throws IOException, InterruptedException {
        final CompletableFuture<String> request = expect(path);
        DialogMessages.showInfo(message);
        try {
            return request.get();
        } catch (ExecutionException e) {
            throw new IOException(e.getCause());
        } finally {
            synchronized (pending) {
                pending.remove(normalize(path));
            }
        }
    }

    private CompletableFuture<String> expect(String path) {
        synchronized (pending) {
            return pending.computeIfAbsent(normalize(path), p -> new CompletableFuture<>());
        }
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    private void receive(HttpExchange exchange) throws IOException {
        final CompletableFuture<String> request;
        synchronized (pending) {
            request = pending.get(exchange.getRequestURI().getPath());
        }
        final byte[] body = (request == null ? "<html><body>Not found.</body></html>" : RECEIVED_PAGE).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(request == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        if (request != null) {
            request.complete(exchange.getRequestURI().toString());
        }
    }
}
