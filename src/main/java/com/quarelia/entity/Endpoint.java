package com.quarelia.entity;

import java.util.Arrays;
import java.util.List;

/**
 * A definition of a REST Query endpoint, with a list of parameters (link name resolvers) to be resolved in order to
 * execute a request.
 */
public final class Endpoint extends AbstractEndpoint {
    private final String name;
    private final boolean readOnly;
    private final boolean transactional;
    private final List<Permission2> parameters;
    private final boolean streaming;
    private final boolean deprecated;
    private final EndpointAuthorizer authorizer;
    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u009d';
        int offset = -1;
        if (packedLength == 0) strings = decoded;
        else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 37;
                        break;
                    case 3:
                        key = 108;
                        break;
                    case 4:
                        key = 68;
                        break;
                    case 5:
                        key = 115;
                        break;
                    default:
                        key = 81;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (51 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            strings = decoded;
            break;
        }
    }

    /**
     * Creates a new endpoint.
     * @param name The name of the resource endpoint.
     * @param streaming Whether the endpoint is streaming.
     * @param parameters The parameters (link name resolvers) to resolve in order to execute this request.
     */
    public Endpoint(String name, boolean streaming, Permission2... parameters) {
        this(name, false, false, streaming, false, null, parameters);
    }

    public Endpoint(String name, boolean streaming, boolean deprecated, Permission2... parameters) {
        this(name, false, false, streaming, deprecated, null, parameters);
    }

    public Endpoint(String name, boolean readOnly, boolean transactional, boolean streaming, boolean deprecated, Permission2... parameters) {
        this(name, readOnly, transactional, streaming, deprecated, null, parameters);
    }

    /**
     * Creates a new endpoint.
     * @param name The name of the resource endpoint.
     * @param readOnly Whether the endpoint is read-only.
     * @param transactional Whether the endpoint is transactional.
     * @param streaming Whether the endpoint is streaming.
     * @param deprecated Whether the endpoint is deprecated; requires an authorizer.
     * @param authorizer The authorizer of the endpoint.
     * @param parameters The parameters (link name resolvers) to resolve in order to execute this request.
     * @throws IllegalArgumentException if deprecated is set without an authorizer.
     */
    public Endpoint(String name, boolean readOnly, boolean transactional, boolean streaming, boolean deprecated, EndpointAuthorizer authorizer, Permission2... parameters) {
        if (deprecated && authorizer == null) {
            throw new IllegalArgumentException(strings[1] + name + strings[0]);
        }
        this.name = name;
        this.readOnly = readOnly;
        this.transactional = transactional;
        this.parameters = Arrays.asList(parameters);
        this.streaming = streaming;
        this.deprecated = deprecated;
        this.authorizer = authorizer;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    protected List<Permission2> getParameters() {
        return parameters;
    }

    @Override
    public final boolean isReadOnly() {
        return readOnly;
    }

    @Override public boolean isTransactional() {
        return transactional;
    }

    @Override
    public boolean isStreaming() {
        return streaming;
    }

    @Override
    public boolean isDeprecated() {
        return deprecated;
    }

    @Override
    public EndpointAuthorizer getAuthorizer() {
        return authorizer;
    }
}
