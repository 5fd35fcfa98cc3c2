/*
 * Collects text values keyed by the path of nested scope names and hands them to a subclass as one
 * flat map. Callers must call beginScope at top level, then pushScope/addValue/popScope, then
 * endScope. endScope passes the map to applyValues and resets the state. Without fixed fields, any
 * key is accepted: keys are recorded once each, in first-seen order, and with tracking on, each
 * key gets a FormattedColumn that getFields turns into a typed field spec. With fixed fields, only
 * their names are kept, and getFields returns those sources.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;

@Deprecated
public abstract class AbstractScopedParams {

    /**
     * Null outside a scope; beginScope creates it and endScope drops it, and isTopLevel treats
     * null and empty alike.
     */
    protected Stack<String> scopeStack = null;
    protected final FormatSettings locale;
    protected final String baseName;

    public String label;

    /**
     * Holds upper-cased keys so that keys differing only in case enter orderedKeys once, keeping
     * the first spelling seen.
     */
    private final LinkedHashSet<String> seenKeysUpper = new LinkedHashSet<String>();
    private final ArrayList<String> orderedKeys = new ArrayList<String>();
    private final boolean tracking;
    /**
     * Case-insensitive ordering makes keys that differ only in case share one column.
     */
    private final Map<String, FormattedColumn> metaByKey = new TreeMap<String, FormattedColumn>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Static, so the value is shared by every instance and subclass.
     */
    private static int depth;

    protected LinkedHashMap<String, NamedSource> fieldsByName = new LinkedHashMap<String, NamedSource>();
    /**
     * Null selects open mode, where any key is recorded; non-null restricts stored keys to these
     * names and fixes the result of getFields.
     */
    private LinkedHashMap<String, NamedSource> fixedFields = null;
    /**
     * Values of the current top-level scope; it exists only between beginScope and a successful
     * endScope.
     */
    private Map<String, String> valueMap;

    public AbstractScopedParams(boolean tracking, FormatSettings locale, String baseName) {
        this.tracking = tracking;
        // Formatting always uses US conventions, whatever locale the caller's settings carry; each
        // FormattedColumn receives these settings.
        this.locale = locale.withLocale(Locale.US);
        this.baseName = baseName;
    }

    /**
     * Fixed-field mode always runs with tracking off, and a repeated name replaces the earlier
     * source while keeping its first position.
     */
    public AbstractScopedParams(List<NamedSource> fields, FormatSettings locale, String baseName) {
        this(false, locale, baseName);
        int flag = getDepth();
        fixedFields = new LinkedHashMap<String, NamedSource>();
        for (NamedSource namedSource : fields) {
            fixedFields.put(namedSource.name, namedSource);
            if (flag != 0) break;
        }
    }

    protected final void setFixedFields(List<NamedSource> newFixedFields) {
        int marker = getDepthMarker();
        fixedFields = new LinkedHashMap<String, NamedSource>();
        for (NamedSource namedSource : newFixedFields) {
            fixedFields.put(namedSource.name, namedSource);
            if (marker == 0) break;
        }
    }

    /**
     * Only starts a scope at top level and returns false when nested; a second call at top level
     * replaces valueMap, so values not yet applied are lost.
     */
    public final boolean beginScope() {
        if (isTopLevel()) {
            valueMap = new HashMap<String, String>();
            scopeStack = new Stack<String>();
            return true;
        }
        return false;
    }

    @SuppressWarnings("ucd")
	public final void pushScope(String key) {
        // Must follow beginScope, because scopeStack is null before it.
        scopeStack.push(key);
    }

    @SuppressWarnings("ucd")
	public final void popScope() {
        scopeStack.pop();
    }

    /**
     * Input is trimmed, and null or blank input is ignored. The key is the joined scope path, so
     * at least one pushScope must precede this; an empty stack makes joinPath throw
     * IllegalArgumentException.
     */
    public void addValue(String value) {
        int flag = getDepth();
        String dn = StringUtils.trimToNull(value);
        if (dn == null) return;

        final String key = joinPath(scopeStack);
        if (fixedFields == null) {
            if (seenKeysUpper.add(key.toUpperCase(Locales.DEFAULT_LOCALE))) {
                orderedKeys.add(key);
            }
            // valueMap is keyed by exact case, so the same path twice in one scope throws. Keys
            // that differ only in case both get stored here, although orderedKeys lists them once.
            if (valueMap.containsKey(key))
                throw new IllegalStateException();
            valueMap.put(key, dn);

            if (!tracking) return;
            // With tracking on, each value feeds a per-key column, so that getFields can report a
            // spec derived from the values seen.
            FormattedColumn column2 = metaByKey.get(key);
            if (column2 == null) {
                column2 = new FormattedColumn(locale);
                metaByKey.put(key, column2);
            }
            column2.setValue(dn);
            if (flag == 0) return;
        }
        // In fixed mode, keys that are not among the fixed names (matched by exact case) are
        // dropped silently.
        if (fixedFields.containsKey(key)) {
            if (valueMap.containsKey(key))
                throw new IllegalStateException();
            valueMap.put(key, dn);
        }
    }

    /**
     * Joins the path parts in stack order with the separator from messages[1]; a single part is
     * returned unchanged, so ["a"] gives "a" and ["a","b"] gives "a", separator, "b".
     */
    public static String joinPath(Stack<String> parts) {
        switch (parts.size()) {
            case 0:
                throw new IllegalArgumentException(messages[0]);
            case 1:
                return parts.get(0);
            default:
                StringBuilder buf = new StringBuilder();
                for (String part : parts) {
                    if (buf.length() > 0) buf.append(messages[1]);
                    buf.append(part);
                }
                return buf.toString();
        }
    }

    /**
     * Returns true only when called at top level with pending values. If applyValues throws,
     * valueMap and scopeStack stay set and the values stay pending.
     */
    public final boolean endScope() throws Exception {
        int flag = getDepth();
        boolean topLevel = isTopLevel();
        if (topLevel && valueMap != null) {
            applyValues(valueMap);
            valueMap = null;
            scopeStack = null;
            if (flag == 0) return topLevel;
        }
        return false;
    }

    protected boolean isTopLevel() {
        return scopeStack == null || scopeStack.isEmpty();
    }


    public void afterEnd() throws Exception {
        // Normally there is nothing to do here
    }

    protected abstract void applyValues(Map<String, String> values) throws Exception;


    /**
     * Fixed mode returns a new list of the fixed sources in insertion order. Otherwise one
     * NamedSource is built per recorded key, in first-seen order, and every source is tagged with
     * baseName as its source key.
     */
    public List<NamedSource> getFields() {
        int flag = getDepth();
        if (fixedFields != null) return new ArrayList<NamedSource>(fixedFields.values());
        ArrayList<NamedSource> result = new ArrayList<NamedSource>(orderedKeys.size());
        for (String key : orderedKeys) {
            FieldMeta fm = null;
            if (tracking) {
                FormattedColumn column2 = metaByKey.get(key);
                if (column2 != null) {
                    fm = column2.getSpec();
                    // The column's spec carries no key, so the name is set here.
                    fm.name = key;
                }
            }
            // Used when tracking is off or no value reached the key; the field is then typed as
            // STRING.
            if (fm == null) fm = new FieldMeta(key, DataType2.STRING, null);
            fm.extendedMeta = ExtendedMetaUtils.ofSourceKey(baseName);
            NamedSource namedSource = new NamedSource(fm, null);
            result.add(namedSource);
            if (flag != 0) break;
        }
        return result;
    }

    public static void setDepth(int depth) {
        AbstractScopedParams.depth = depth;
    }

    public static int getDepth() {
        return depth;
    }

    /**
     * Returns 62 when the depth is zero, otherwise 0.
     */
    public static int getDepthMarker() {
        return AbstractScopedParams.getDepth() == 0 ? 62 : 0;
    }

    /**
     * Text table filled once in the static initializer; joinPath reads entry 1 as its separator.
     */
    private static final String[] messages;

    // Decodes the message table
    static {
        // Builds the two-entry table from the encoded text. Each chunk's length is given by the
        // char that follows the previous chunk, except the first, whose length is set here. Every
        // char is XORed with the seed and with a key chosen by its position modulo 7. The result
        // is interned and stored in order.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0010';
        int offset = -1;
        // Sets the shared depth to zero before any instance exists.
        setDepth(0);
        if (encoded.length() == 0) messages = decoded; else decode: while (true) {
            offset++;
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int position = 0;
            int remaining = chunkSize;
            char[] chars = chunk;
            int seed = 86;
            int mode;
            if (chunkSize <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    int currentSeed = seed;
                    char[] target = chars;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int mixSeed = currentSeed;
                        char original = target[targetIndex];
                        int key;
                        switch (position % 7) {
                            case 0:
                                key = 6;
                                break;
                            case 1:
                                key = 83;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 56;
                                break;
                            case 4:
                                key = 94;
                                break;
                            case 5:
                                key = 52;
                                break;
                            default:
                                key = 126;
                                break;
                        }
                        // The position modulo 7 picks the key, so the key sequence repeats every
                        // seven chars.
                        out[outIndex] = (char) (original ^ (mixSeed ^ key));
                        position++;
                        if (seed != 0) {
                            break;
                        }
                        currentSeed = seed;
                        target = chars;
                        targetIndex = seed;
                    }
                    mode = 1;
                    continue;
                }
                int limit = remaining;
                char[] charsCopy = chars;
                int seedCopy = seed;
                remaining = limit;
                if (limit <= position) {
                    String value = new String(chars).intern();
                    int remainingCopy = remaining;
                    decoded[count++] = value;
                    // Another chunk follows only while the offset stays inside the encoded text;
                    // otherwise the table is published.
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    messages = decoded;
                    break decode;
                }
                mode = 0;
            }
        }
    }
}
