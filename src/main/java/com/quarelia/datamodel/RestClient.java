package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.RequestFailedException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A minimal REST client backed by {@link java.net.http.HttpClient}.
 *
 * <p>It performs a POST to its configured URI and returns the response status code, body,
 * and the value of one response header.
 */
public final class RestClient {

    private static final String[] STRINGS;

    private static final URI DEFAULT_URI;

    private static final HttpClient sharedClient;

    private final String token;
    private final URI uri;
    private final boolean strict;
    private HttpClient client = sharedClient;
    private Integer timeoutSeconds = 60;
    private String label = STRINGS[10];

    static {
        String[] decoded = new String[11];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = 'Q';
        int key = 19;
        int pos = -1;
        boolean secondBlob = false;
        if (blob.length() > 0) while (true) {
            pos++;
            decoded[count++] = decode(blob.substring(pos, pos + segmentLength), key);
            pos += segmentLength;
            if (pos < blobLength) {
                segmentLength = blob.charAt(pos);
            } else if (!secondBlob) {
                secondBlob = true;
                blob = "";
                blobLength = blob.length();
                segmentLength = '\u0007';
                key = 46;
                pos = -1;
            } else {
                break;
            }
        }
        STRINGS = decoded;
        DEFAULT_URI = URI.create(STRINGS[3]);
        sharedClient = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(15))
                .followRedirects(HttpClient.Redirect.NEVER)
                .build();
    }

    /** Reverses the XOR encoding of one string segment. */
    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask = switch (index % 7) {
                case 0 -> 104;
                case 1 -> 59;
                case 2 -> 42;
                case 3 -> 68;
                case 4 -> 24;
                case 5 -> 17;
                default -> 91;
            };
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Adapts this client to a {@link ReportFetcher}.
     */
    ReportFetcher toAdapter() {
        return new com.quarelia.dm.RestClientFetcher(this);
    }

    /**
     * Creates a RestClient from a {@link ProviderModel}, taking over its HTTP client, timeout and label. */
    RestClient(final ProviderModel providerModel) {
        this(providerModel.region, providerModel.endpoint, false);
        this.client = providerModel.httpClient;
        this.timeoutSeconds = providerModel.readTimeoutSeconds;
        this.label = providerModel.name;
    }

    /**
     * Creates a RestClient targeting the default endpoint.
     *
     * @param token API token
     */
    RestClient(final String token) {
        this(token, DEFAULT_URI);
    }

    /**
     * Creates a RestClient targeting the given custom URI.
     *
     * @param token API token
     * @param uri   custom endpoint
     */
    RestClient(final String token, final URI uri) {
        this(token, uri, true);
    }

    /**
     * @param strict if true, the token is passed to {@link TokenValidator#validate} even when it is blank
     */
    RestClient(final String token, final URI uri, final boolean strict) {
        this.strict = strict;
        this.token = token;
        this.uri = uri;
    }

    /**
     * POSTs {@code body} to the configured URI.
     *
     * @return the response status code, body string, and a response header value
     * @throws RequestFailedException if the request times out or fails
     */
    public LabeledValue post(final String body) throws Exception {
        return postWithTimeout(body, Long.MAX_VALUE);
    }

    /**
     * POSTs {@code body} to the configured URI, cancelling after {@code cancellationTime}.
     *
     * @param body             request body
     * @param cancellationTime {@link System#nanoTime()} value by which the call must complete
     */
    public final LabeledValue postWithTimeout(final String body, long cancellationTime) throws Exception {
        Errors.enforceNoStall();
        if (this.timeoutSeconds != null) {
            final long timeoutNs = System.nanoTime() + TimeUnit.SECONDS.toNanos(this.timeoutSeconds);
            cancellationTime = Math.min(cancellationTime, timeoutNs);
        }
        final boolean authRequired = this.token != null && !this.token.isBlank();
        if (strict || authRequired) {
            TokenValidator.validate(token);
        }

        HttpRequest.Builder builder = HttpRequest.newBuilder(uri)
                .header(STRINGS[2], STRINGS[4])
                .header(STRINGS[1], STRINGS[6])
                .POST(HttpRequest.BodyPublishers.ofString(body));

        if (cancellationTime != Long.MAX_VALUE) {
            builder.timeout(Duration.ofNanos(Math.max(1L, cancellationTime - System.nanoTime())));
        }

        if (authRequired) {
            builder.header(STRINGS[7], STRINGS[9] + token);
        }

        SizeLimitedBodySubscriber subscriber = new SizeLimitedBodySubscriber();
        CompletableFuture<HttpResponse<String>> future = null;
        try {
            future = client.sendAsync(builder.build(), responseInfo -> subscriber);
            while (true) {
                Errors.enforceNoStall();
                if (cancellationTime != Long.MAX_VALUE && System.nanoTime() >= cancellationTime) {
                    throw new RequestFailedException(Messages.format(STRINGS[0], new Object[]{label}));
                }
                try {
                    HttpResponse<String> response =
                            future.get(100, TimeUnit.MILLISECONDS);
                    return new LabeledValue(
                            response.statusCode(),
                            response.body(),
                            response.headers().firstValue(STRINGS[5]).orElse(null));
                } catch (TimeoutException e) {
                    // still waiting
                } catch (ExecutionException e) {
                    throw new RequestFailedException(Messages.format(STRINGS[8], new Object[]{label}));
                }
            }
        } finally {
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    /**
     * GETs the given address with the client's token and reads the answer as JSON (MailApiClient).
     *
     * @param headers further request headers, or null for none
     * @throws RequestFailedException if the service answers with an error status
     */
    public JsonNode getJson(final String url, final Map<String, String> headers) throws Exception {
        return new ObjectMapper().readTree(get(url, headers));
    }

    /**
     * GETs the given address with the client's token and answers the bytes of the answer (MailApiClient).
     *
     * @param headers further request headers, or null for none
     * @throws RequestFailedException if the service answers with an error status
     */
    public byte[] getBytes(final String url, final Map<String, String> headers) throws Exception {
        return get(url, headers);
    }

    private byte[] get(final String url, final Map<String, String> headers) throws Exception {
        Errors.enforceNoStall();
        final HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url)).GET();
        if (this.timeoutSeconds != null) {
            builder.timeout(Duration.ofSeconds(this.timeoutSeconds));
        }
        if (this.token != null && !this.token.isBlank()) {
            builder.header(STRINGS[7], STRINGS[9] + token);
        }
        if (headers != null) {
            headers.forEach(builder::header);
        }
        final HttpResponse<byte[]> response = client.send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
        if (response.statusCode() / 100 != 2) {
            throw new RequestFailedException(Messages.format(STRINGS[8], new Object[]{label}));
        }
        return response.body();
    }
}
