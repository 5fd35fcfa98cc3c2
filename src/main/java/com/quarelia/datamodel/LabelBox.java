/*
 * Supplies a daily list of ChoiceMeta choices, read from a JSON feed, as a RestApiService
 * singleton. The static block first fills texts, then creates INSTANCE and a Guava supplier that
 * memoizes fetchEntries for 24 hours, so all callers share one loaded list until it expires.
 * fetchEntries pulls the JSON from JsonFeedClient, parses it through JsonTableTree into a table,
 * and turns each two-column row into a ChoiceMeta sorted by display order. getCachedEntries undoes
 * the RuntimeException wrapping that the supplier needs, so parseDocuments and getValues see the
 * original checked exceptions.
 */
package com.quarelia.datamodel;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.ByteArrayInput;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class LabelBox implements RestApiService {
    public static final LabelBox INSTANCE;
    public static final String EMPTY_TEXT = "";
    /**
     * Fixed-size array of six texts filled once in the static block; getName2 reads index 1,
     * getDescription index 4, and fetchEntries indexes 0, 2, 3 and 5.
     */
    private final static String[] texts;

    static {
        setIntBuffer(null);
        // decodes the length-prefixed segments of both sources into the texts
        String[] decoded = new String[6];
        int count = 0;
        String source = "";
        int length = source.length();
        int segmentLength = 53;
        char base = 55;
        boolean secondSource = false;
        int k = -1;
        // The loop runs only for a non-empty source. Each segment starts one char after the
        // previous segment's length char; the k++ here steps over that char, and for the first
        // segment moves k from -1 to 0.
        if (source.length() > 0) while (true) {
            k++;
            char[] chars = source.substring(k, k + segmentLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                char p = base;
                // The XOR key for each char depends on the base and on the char's position modulo
                // 7, so the same char at different positions gets different keys.
                switch (j % 7) {
                    case 0:
                        p ^= 0x5d;
                        break;
                    case 1:
                        p ^= 0x60;
                        break;
                    case 2:
                        p ^= 0x2b;
                        break;
                    case 3:
                        p ^= 0x56;
                        break;
                    case 4:
                        p ^= 0x10;
                        break;
                    case 5:
                        p ^= 0x79;
                        break;
                    default:
                        p ^= 0x2b;
                        break;
                }
                chars[j] ^= p;
            }
            decoded[count++] = new String(chars).intern();
            k += segmentLength;
            // The char right after a segment holds the next segment's length; once the first
            // source is used up the loop restarts on the second with its own length and base, and
            // ends after the second is used up.
            if (k < length) {
                segmentLength = source.charAt(k);
            } else if (!secondSource) {
                secondSource = true;
                source = "";
                length = source.length();
                segmentLength = 3;
                base = 81;
                k = -1;
            } else {
                break;
            }
        }
        texts = decoded;
        INSTANCE = new LabelBox();
        // Guava's memoizing supplier passes on only unchecked exceptions, so the checked ones are
        // wrapped here and unwrapped in getCachedEntries. If loading throws, nothing is stored and
        // the next get tries again.
        cache = Suppliers.memoizeWithExpiration(() -> {
            try {
                return fetchEntries();
            } catch (WrappedException | GuardException | ContextException | IOException e) {
                throw new RuntimeException(e);
            }
        }, 24L, TimeUnit.HOURS);
    }

    private static final Supplier<List<ChoiceMeta>> cache;
    private static int[] intBuffer;

    private LabelBox() {
    }

    @Override
    public String getName2() {
        return texts[1];
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String valueEx, Locale currentLocale, String cacheIdentifier) throws WrappedException, GuardException, ContextException, IOException {
        return getCachedEntries();
    }

    private static List<ChoiceMeta> getCachedEntries() throws WrappedException, GuardException, ContextException, IOException {
        try {
            return cache.get();
        } catch (RuntimeException rte) {
            Throwable cause = rte.getCause();
            if (cause instanceof WrappedException)
                throw (WrappedException) cause;
            if (cause instanceof GuardException)
                throw (GuardException) cause;
            if (cause instanceof ContextException)
                throw (ContextException) cause;
            if (cause instanceof IOException)
                throw (IOException) cause;
            throw rte;
        }
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.DAILY;
    }

    private static List<ChoiceMeta> fetchEntries() throws WrappedException,GuardException,ContextException,IOException {
        int[] intBuffer = getIntBuffer();
        List<ChoiceMeta> entries = new ArrayList<ChoiceMeta>();
        // A null response is reported and turned into a ContextException, which leaves the cache
        // empty so a later call retries.
        JSONObject response = JsonFeedClient.INSTANCE.fetch();
        if (response == null) {
            ErrorReporter2.report((Object) texts[0]);
            throw new ContextException(texts[3]);
        }
        // The JSON is serialized again to UTF-8 bytes because JsonTableTree parses from a
        // ByteArrayInput.
        ByteArrayInput input = new ByteArrayInput(response.toString().getBytes(Charsets.UTF8));
        JsonTableTree c = null;
        try {
            c = new JsonTableTree("", ChartTypes.getChanges(), texts[2]);
            c.parse(input);
            Position2 ic = Position2.atOrigin(Grid.of((int) c.getTable().getCount()));
            DataTable rowSet = c.getTable().readRows(ic);
            List<ChoiceMeta> choices = new ArrayList<ChoiceMeta>();
            // Rows that do not have exactly two cells are dropped. For a row ["1M", 2.5] the
            // display name is "1M", then texts[5], then "2.5"; the first cell must be a String or
            // the cast throws ClassCastException.
            for (List<?> row : rowSet.getColumnData()) {
                if (row.size() == 2) {
                    Object tenor = row.get(0);
                    Object value = row.get(1);
                    String name = tenor + texts[5] + value + EMPTY_TEXT;
                    choices.add(ChoiceMeta.of((String) row.get(0), name, null));
                }
                if (intBuffer != null) {
                    break;
                }
            }
            Collections.sort(choices, ChoiceMeta.DISPLAY_ORDER);
            entries.addAll(choices);
        } finally {
            if (c != null)
                c.finish();
        }
        // Read-only because the same list object is handed to every caller for as long as the
        // memoized value lives.
        entries = Collections.unmodifiableList(entries);
        return entries;
    }

    public String getDescription() {
        return texts[4];
    }

    public ArrayList<String> getValues() {
        ArrayList<String> strings = new ArrayList<String>();
        try {
            List<ChoiceMeta> choiceMetaList = getCachedEntries();
            // Collects each entry's value field into a new mutable list.
            strings = new ArrayList<>(choiceMetaList.stream().map(l->l.value).collect(Collectors.toList()));
        } catch (WrappedException | ContextException | GuardException | IOException e) {
            //Do nothing
        }
        return strings;
    }

    public static void setIntBuffer(int[] intBuffer) {
        LabelBox.intBuffer = intBuffer;
    }

    public static int[] getIntBuffer() {
        return LabelBox.intBuffer;
    }
}
