package com.quarelia.bean;

import com.google.gson.JsonElement;

import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * JSON options.
 */
public final class JsonOptions {

    public boolean ignoreNullValues = false;
    public boolean prettyPrint = false;
    public int indent = 0;
    public boolean excludeEmpty = false;
    public boolean excludeNulls = false;
    public boolean forceAll = false;
    @Deprecated
    public boolean legacy = false;
    public boolean hidden = false;
    Integer limit = null;
    boolean strict = false;

    public JsonOptions copy() {
        JsonOptions result = new JsonOptions();
        result.ignoreNullValues = ignoreNullValues;
        result.prettyPrint = prettyPrint;
        result.excludeEmpty = excludeEmpty;
        result.excludeNulls = excludeNulls;
        result.forceAll = forceAll;
        result.legacy = legacy;
        result.hidden = hidden;
        result.limit = limit;
        result.strict = strict;
        return result;
    }

    /**
     * Returns a serializer when only {@link #ignoreNullValues} and {@link #prettyPrint} may be set,
     * and both are equal; otherwise null.
     */
    @Deprecated
    public Function<JsonElement, String> asSerializer() {
        if (!excludeEmpty && !excludeNulls && !forceAll && !hidden && limit == null && !strict && !legacy) {
            if (ignoreNullValues && prettyPrint) {
                return e -> JsonUtil.serialize(e, true, true);
            }
            if (!ignoreNullValues && !prettyPrint) {
                return e -> JsonUtil.serialize(e, false, true);
            }
            return null;
        }
        return null;
    }

    public boolean isPlain() {
        if (excludeNulls ||
                forceAll ||
                limit != null ||
                strict) {
            return false;
        }
        return true;
    }

    /**
     * @return true if {@link #isPlain()} and neither {@link #legacy} nor {@link #hidden} is set
     */
    public boolean isSimple() {
        if (isPlain() && !legacy && !hidden) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        final boolean compact = JsonWriter2.isCompact();
        String result = Stream.of(
                ignoreNullValues ? labels[9] : null,
                prettyPrint ? labels[5] : null,
                excludeEmpty ? labels[7] : null,
                excludeNulls ? labels[8] : null,
                forceAll ? labels[10] : null,
                legacy ? labels[0] : null,
                hidden ? labels[6] : null,
                limit != null ? labels[1] + limit : null,
                strict ? labels[4] : null)
                .filter(s -> s != null).
                collect(Collectors.joining(labels[3]));
        String text = labels[2] + result + "";
        if (!compact) {
            Bean.resetArray(new String[4]);
        }
        return text;
    }

    /**
     * @return A new instance with all options turned off
     */
    public static JsonOptions empty() {
        return new JsonOptions();
    }

    /**
     * @return A new instance with {@link #ignoreNullValues} set
     */
    public static JsonOptions withIgnoreNulls() {
        JsonOptions result = empty();
        result.ignoreNullValues = true;
        return result;
    }

    /**
     * @return {@link #withIgnoreNulls()} with {@link #prettyPrint} set
     */
    public static JsonOptions withPrettyPrint() {
        JsonOptions result = withIgnoreNulls();
        result.prettyPrint = true;
        return result;
    }

    /**
     * @return {@link #withPrettyPrint()} with {@link #excludeEmpty} set
     */
    public static JsonOptions withExcludeEmpty() {
        JsonOptions result = withPrettyPrint();
        result.excludeEmpty = true;
        return result;
    }

    /**
     * @return {@link #withExcludeEmpty()} with {@link #excludeNulls} and {@link #hidden} set
     */
    public static JsonOptions withExcludeNulls() {
        JsonOptions result = withExcludeEmpty();
        result.excludeNulls = true;
        result.hidden = true;
        return result;
    }

    /**
     * @return {@link #withExcludeNulls()} with {@link #forceAll} set
     */
    public static JsonOptions withForceAll() {
        final JsonOptions result = withExcludeNulls();
        result.forceAll = true;
        return result;
    }

    /**
     * @return Same as {@link #withForceAll()}
     */
    public static JsonOptions defaults() {
        return withForceAll();
    }

    private static final String[] labels;

    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        if (packedLength == 0) labels = decoded; else outer: while (true) {
            int key = 109;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int endRef = remaining;
                        char[] bufferRef = buffer;
                        int keyRef = keyCopy;
                        remaining = endRef;
                        if (endRef <= index) {
                            String value = new String(buffer).intern();
                            int endCopy = remaining;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    pos = -1;
                                    break;
                            }
                            key = 30;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = keyCopy;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] targetRef = target;
                        int atRef = at;
                        int xorKeyRef = xorKey;
                        char original = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 30;
                                break;
                            case 1:
                                mask = 8;
                                break;
                            case 2:
                                mask = 17;
                                break;
                            case 3:
                                mask = 23;
                                break;
                            case 4:
                                mask = 50;
                                break;
                            case 5:
                                mask = 69;
                                break;
                            default:
                                mask = 62;
                                break;
                        }
                        targetRef[atRef] = (char) (original ^ (xorKeyRef ^ mask));
                        index++;
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = keyCopy;
                        target = buffer;
                        at = keyCopy;
                    }
                }
            }
        }
    }
}
