package com.quarelia.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A store of string keys and values that is read from and written to a stream:
 * an entry count, then each key and value as written by {@link BinaryCodec#writeUTF}.
 */
public class BinaryWritable {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getValue(String key) {
        return get(key);
    }

    public Set<String> keySet() {
        return Collections.unmodifiableSet(values.keySet());
    }

    /**
     * Adds the entries read from the stream to this store.
     */
    public void read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int count = data.readInt();
        for (int i = 0; i < count; ++i) {
            String key = BinaryCodec.readUTF(data);
            String value = BinaryCodec.readUTF(data);
            values.put(key, value);
        }
    }

    /**
     * Writes the entries whose key starts with the given path, or all of them when the path is null.
     */
    public void write(OutputStream out, String path) throws IOException {
        Map<String, String> selected = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (path == null || entry.getKey().startsWith(path)) {
                selected.put(entry.getKey(), entry.getValue());
            }
        }
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(selected.size());
        for (Map.Entry<String, String> entry : selected.entrySet()) {
            BinaryCodec.writeUTF(entry.getKey(), data);
            BinaryCodec.writeUTF(entry.getValue(), data);
        }
        data.flush();
    }
}
