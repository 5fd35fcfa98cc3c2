package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.util.AppException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class HttpSender {

    static final Duration timeout = Duration.ofSeconds(60L);

    private static final boolean enableLogging = false;

    static void log(String message) {}

    private static final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(20L))
            .followRedirects(HttpClient.Redirect.NEVER)
            .build();

    private static final ObjectMapper objectMapper = new ObjectMapper();

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[27];
        int count = 0;
        String encoded = "";
        char chunkLength = 'K';
        int key = 34;
        boolean lastPart = false;
        int index = -1;
        if (encoded.length() > 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < encoded.length()) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (lastPart) break;
            lastPart = true;
            encoded = "";
            chunkLength = '\u000f';
            key = 49;
            index = -1;
        }
        strings = decoded;
    }

    private HttpSender() {}

    /**
     * Sends the request and polls for the response until {@link #timeout} elapses.
     * If the request did not complete, the body subscriber is aborted and the request cancelled.
     * Throws an AppException in case of network errors and timeouts.
     */
    static JsonNodeMatcher send(HttpRequest request, int maxBytes) throws Exception {
        Errors.checkCancelled();

        String path = request.uri().getPath();
        String endpoint;
        if (path.equals(strings[24])) {
            endpoint = strings[23];
        } else if (path.equals(strings[13])) {
            endpoint = strings[7];
        } else if (path.endsWith(strings[1])) {
            endpoint = strings[8];
        } else if (path.endsWith(strings[14])) {
            endpoint = strings[25];
        } else if (path.equals(strings[9])) {
            endpoint = strings[11];
        } else if (path.equals(strings[16])) {
            endpoint = strings[5];
        } else if (path.equals(strings[21])) {
            endpoint = strings[18] + request.method();
        } else {
            endpoint = strings[10];
        }

        long startTime = System.nanoTime();
        boolean responseReceived = false;

        log(strings[6] + endpoint);

        ByteArrayBodySubscriber subscriber = new ByteArrayBodySubscriber(maxBytes);
        CompletableFuture<HttpResponse<byte[]>> future = httpClient.sendAsync(request, info -> subscriber);
        long deadline = System.nanoTime() + timeout.toNanos();

        try {
            while (true) {
                Errors.checkCancelled();
                if (System.nanoTime() - deadline >= 0L) throw new AppException(Messages.getMessage(strings[22]));
                try {
                    HttpResponse<byte[]> response = future.get(200L, TimeUnit.MILLISECONDS);
                    responseReceived = true;

                    int statusCode = response.statusCode();
                    int bodyLength = response.body().length;
                    long millis = (System.nanoTime() - startTime) / 1000000L;

                    log(strings[20] + endpoint + strings[2] + statusCode + strings[19] + bodyLength + strings[3] + millis);

                    JsonNode node = null;
                    try {
                        node = objectMapper.readTree(response.body());
                    } catch (IOException e) {
                        if (response.statusCode() == 200) throw new AppException(Messages.getMessage(strings[26]));
                    }

                    return new JsonNodeMatcher(response.statusCode(), node, response.headers().firstValue(strings[4]).orElse(null));

                } catch (TimeoutException e) {
                    // not done yet, poll again
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw e;
                } catch (ExecutionException e) {
                    if (e.getCause() instanceof DataIOException) throw new AppException(Messages.getMessage(strings[15]));
                    throw new AppException(Messages.getMessage(strings[0]));
                }
            }
        } finally {
            if (!responseReceived) log(strings[17] + endpoint);
            if (!future.isDone()) {
                subscriber.abort();
                future.cancel(true);
            }
        }
    }

}
