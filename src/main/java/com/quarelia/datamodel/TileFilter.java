/*
 * Serves as a REST API service that lists the owner names of gathered cache requests whose owner
 * type is a storage block, for the current session's credential. One instance is exposed through
 * INSTANCE, and its name comes from a constant that decode restores at class load.
 */
package com.quarelia.datamodel;

import com.quarelia.CacheRequest;
import com.quarelia.Credential;
import com.quarelia.ItemKind;
import com.quarelia.ProcessingException3;
import com.quarelia.ServerContext;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class TileFilter implements RestApiService {

    public static final String TYPE_NAME = "storagetable";

    private static final String KEY = decode("");

    public static final TileFilter INSTANCE = new TileFilter();

    private TileFilter() {
    }

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a constant combined with one of seven keys picked by its
        // index modulo 7; the length check keeps the loop off a zero-length array.
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 43;
                    break;
                case 4:
                    key = 120;
                    break;
                case 5:
                    key = 82;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (62 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public String getName2() {
        return KEY;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> subTypeHints, String query, Locale locale, String path) {
        final List<ChoiceMeta> result = new ArrayList<>();

        // If the session cannot supply a credential, the result is an empty list rather than an
        // error.
        Credential credential = null;
        try {
            credential = ServerContext.getSession().getCredential();
        } catch (ProcessingException3 ignore) {
            return result;
        }

        // Requests are looked up by the credential's key; no entry or an empty set yields an empty
        // list.
        final TreeSet<CacheRequest> requestsGathered = ServerContext.getRegistry().getRequestsByCredential().get(credential.getKey());

        if (requestsGathered == null || requestsGathered.isEmpty()) {
            return result;
        }
        // Names are added in the set's order, once per matching request, so two requests with the
        // same owner give that name twice.
        requestsGathered.forEach(request -> {
            if (ItemKind.STORAGE_BLOCK == request.getOwnerType()) {
                result.add(ChoiceMeta.of(request.getOwnerName()));
            }
        });
        return result;
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.QUICK;
    }
}
