/*
 * Resolves NamedSource query nodes to Criterion values built by suppliers registered under a name.
 * Callers register each name once, and getSource then looks up the supplier by the source's name
 * and calls it. Each call to getSource calls the supplier again. The signature, acceptance and
 * status overrides return fixed values. Error texts come from the static messages array.
 */
package com.quarelia.datamodel;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NamedDataProvider extends com.quarelia.queryapi.NodeResolver<com.quarelia.queryapi.NamedSource> {

    /**
     * LinkedHashMap keeps registration order, which names() exposes.
     */
    private final Map<String, com.quarelia.util.ThrowingSupplier2<com.quarelia.queryapi.Criterion, Exception>> providers = new LinkedHashMap<>();

    public NamedDataProvider() {
        super(com.quarelia.queryapi.QueryContext3.DEFAULT);
    }

    public void register(String uri, com.quarelia.util.ThrowingSupplier2<com.quarelia.queryapi.Criterion, Exception> supplier) {
        // A duplicate name is rejected and the first supplier stays registered.
        if (providers.containsKey(uri))
            throw new IllegalArgumentException(messages[0] + uri);
        providers.put(uri, supplier);
    }

    public Set<String> names() {
        // Returns the map's live key view, not a copy.
        return providers.keySet();
    }

    @Override
    public List<Class<? extends com.quarelia.queryapi.SourceNode>> getSupportedTypes() {
        return Collections.singletonList(com.quarelia.queryapi.NamedSource.class);
    }

    @Override
    public com.quarelia.queryapi.SourceExpander expand(com.quarelia.queryapi.NamedSource source, com.quarelia.queryapi.TraceNode log) {
        return com.quarelia.queryapi.SourceExpander.createUnwrapped();
    }

    @Override
    protected com.quarelia.queryapi.Criterion getSource(com.quarelia.queryapi.NamedSource source) throws com.quarelia.queryapi.QueryException3 {
        final var supplier = providers.get(source.name);
        // An unknown name gives a query error built from messages[1] and messages[2] plus the
        // name.
        if (null == supplier)
            throw com.quarelia.queryapi.QueryException.ofMessagePair(messages[1], messages[2] + source.name);

        final com.quarelia.queryapi.NamedSource clean = com.quarelia.queryapi.CommentStripper.cloneWithoutComments(source);

        // QueryException3 and runtime exceptions pass through unchanged. Any other checked
        // exception from the supplier is wrapped with ofCauseMessageG and a null message, so
        // callers only see QueryException3 or unchecked exceptions.
        try {
            return supplier.get();
        } catch (com.quarelia.queryapi.QueryException3 | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw com.quarelia.queryapi.QueryException3.ofCauseMessageG(e, null);
        }
    }

    @Override
    public boolean hasQueryApiDataSignatureChanged(Collection<com.quarelia.queryapi.NamedSource> sources, com.quarelia.queryapi.TraceNode log) {
        return false;
    }

    @Override
    public com.quarelia.queryapi.RegistryItem getInitialSignature(Collection<com.quarelia.queryapi.NamedSource> sources,
            Map<com.quarelia.queryapi.NamedSource, com.quarelia.queryapi.QueryNode> composites,
            com.quarelia.queryapi.TraceNode log) {
        return null;
    }

    @Override
    public boolean accepts(Collection<com.quarelia.queryapi.SourceNode> sources) {
        return false;
    }

    @Override
    protected com.quarelia.queryapi.PairMatcher getStatus(com.quarelia.queryapi.NamedSource q) {
        return com.quarelia.queryapi.PairMatcher.DEFAULT;
    }

    /**
     * Filled once at class load. Index 0 is used for duplicate registration; indexes 1 and 2 are
     * used for unknown names.
     */
    private static final String[] messages;
    // XOR-packed parts; every part after the first is preceded by its length
    static {
        final String packed = "";
        final String[] decoded = new String[3];
        int count = 0;
        // The first part has a fixed length of 16. After each part, the char at the current offset
        // gives the next part's length, and decoding starts one past it. With a length L read at
        // offset 16, the next part covers 17 to 17+L.
        int partLength = 16;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            var chars = packed.substring(offset, offset + partLength).toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char) (chars[i] ^ (11 ^ (i % 7 == 0 ? 26 : (i % 7 == 1 ? 122 : (i % 7 == 2 ? 105 : (i % 7 == 3 ? 16 : (i % 7 == 4 ? 105 : (i % 7 == 5 ? 110 : 10))))))));
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) >= packed.length())
                break;
            partLength = packed.charAt(offset);
        }
        messages = decoded;
    }

}
