package com.quarelia.queryapi;

import com.quarelia.util.DateFormatCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

class EntryTable {
    private static final String[] LABELS;

    List<String> getHeaders() {
        return List.of(
                LABELS[2],
                LABELS[3],
                LABELS[4],
                LABELS[11],
                LABELS[0],
                LABELS[8],
                LABELS[7],
                LABELS[5],
                LABELS[1],
                LABELS[6]);
    }

    public StringListHolder toRow(QueryRequest3 request) {
        String[] strs = StringTable.getStrings();
        StringListHolder row = new StringListHolder(Arrays.asList(
                DateFormatCache.getSystemDateTimeFormat().format(request.getCreatedAt()),
                request.getWorkspace(),
                request.getPath(),
                request.getSource().toString(),
                request.getLabel(),
                stringify((Object) request.getParameters()),
                request.getSortOrder(),
                Optional.ofNullable(request.getTimeout())
                        .map(Duration::toMillis)
                        .map(String::valueOf)
                        .orElse(""),
                stringify(request.getFileName()),
                stringify(request.getPayload())
        ));
        if (strs == null) {
            com.quarelia.bean.Bean.setStrings(new String[4]);
        }
        return row;
    }

    private String stringify(Object obj) {
        String result;
        if (obj == null) {
            result = "";
        } else if (obj instanceof String) {
            return (String) obj;
        } else if (obj instanceof Map) {
            result = stringifyMap((Map<Object, Object>) obj);
        } else if (obj instanceof Throwable) {
            Throwable t = (Throwable) obj;
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            String s = sw.toString();
            if (t.getMessage() != null) {
                s = t.getMessage() + LABELS[10] + s;
            }
            return s;
        } else if (obj instanceof QueryApiBean) {
            result = TraceNode.describeKey((QueryApiBean) obj);
        } else {
            result = obj.toString();
        }
        return result;
    }

    private String stringifyMap(Map<Object, Object> map) {
        String[] strs = StringTable.getStrings();
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<Object, Object> e : map.entrySet()) {
            if (first) {
                first = false;
                if (strs == null) {
                    sb.append(LABELS[12]);
                }
            } else {
                sb.append(LABELS[12]);
            }
            String k = stringify(e.getKey());
            String v = stringify(e.getValue());
            sb.append(k + LABELS[9] + v);
            if (strs == null) {
                break;
            }
        }
        return sb.toString();
    }

    static {
        String[] labels = new String[13];
        int count = 0;
        // Labels are packed in two segments; each entry is preceded by its length.
        String packed = "";
        int packedLength = "".length();
        char entryLength = '\n';
        int pos = -1;
        int key = 72;
        boolean lastSegment = false;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
            int length = chars.length;
            int j = 0;
            // Entries of at most one character are decoded once before the length check.
            boolean force = length <= 1;
            while (force || j < length) {
                force = false;
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 57;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            labels[count++] = new String(chars).intern();
            if ((pos += entryLength) < packedLength) {
                entryLength = packed.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }
            lastSegment = true;
            packed = "";
            packedLength = "".length();
            entryLength = '\u000b';
            pos = -1;
            key = 76;
        }
        LABELS = labels;
    }
}
