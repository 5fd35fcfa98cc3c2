/*
 * Holds a required name together with an `ExpressionSet` built from predicates and source-to-node
 * mappings. Equality and hashing use both fields. `getTimestamp` is computed by `ObjectSizer` from
 * the name and the body.
 */
package com.quarelia.queryapi;

import com.quarelia.util.ObjectSizer;
import com.quarelia.util.TimeSource;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class RegistryItem implements TimeSource {

    private final String name;

    private final ExpressionSet body;

    /**
     * Three slots, used by `toString` in the order 2, 1, 0 around the class name, item name and
     * body.
     */
    private static final String[] TO_STRING_PARTS = unpack("", 20);

    // Splits the packed literal into length-prefixed parts and unscrambles each.
    private static String[] unpack(String packed, int firstLength) {
        // Sized for the three pieces that `toString` indexes; each piece after the first has its
        // length given by the character just before it.
        String[] parts = new String[3];
        int count = 0;
        int start = 0;
        int length = firstLength;
        if (packed.isEmpty()) return parts;
        while (true) {
            parts[count++] = decode(packed.substring(start, start + length));
            start += length;
            if (start >= packed.length()) {
                return parts;
            }
            length = packed.charAt(start);
            start++;
        }
    }

    private static String decode(String scrambled) {
        char[] chars = scrambled.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            // XOR with `42 ^ keyAt(i)`, using keys that repeat every 7 positions.
            chars[i] ^= (char) (42 ^ keyAt(i));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 7) {
            case 0:
                return 61;
            case 1:
                return 61;
            case 2:
                return 71;
            case 3:
                return 72;
            case 4:
                return 22;
            case 5:
                return 97;
            default:
                return 13;
        }
    }

    public RegistryItem(String name, Collection<PredicateValue> predicates, Map<? extends SourceNode, QueryNode> mappings) {
        // A `null` name fails at construction, which lets `hashCode` and `equals` dereference
        // `name` without checks.
        this.name = Objects.requireNonNull(name);
        this.body = new ExpressionSet(predicates, mappings);
    }

    @Override
    public long getTimestamp() {
        // The value is built by `ObjectSizer` from the name's string size and the body's graph
        // size, each passed through `withReferenceSize`; it is not read from a clock.
        return ObjectSizer.objectSize(ObjectSizer.withReferenceSize(ObjectSizer.stringSize(name)), ObjectSizer.withReferenceSize(ObjectSizer.graphSize(body)));
    }

    public String getName() {
        return name;
    }

    public ExpressionSet getBody() {
        return body;
    }

    @Override
    public int hashCode() {
        // Weights the two field hashes by 13 and 17. Equal items then hash alike as long as
        // `ExpressionSet.hashCode` agrees with its `equals`.
        int hash = 13 * name.hashCode();
        hash += 17 * body.hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // `instanceof` also returns `false` for `null`, and it accepts subclasses of
        // `RegistryItem`.
        if (!(obj instanceof RegistryItem)) {
            return false;
        }
        RegistryItem item = (RegistryItem) obj;
        boolean result = name.equals(item.name) && body.equals(item.body);
        return result;
    }

    @Override
    public String toString() {
        return TO_STRING_PARTS[2] + getClass().getSimpleName() + TO_STRING_PARTS[1] + name + TO_STRING_PARTS[0] + body + "";
    }

    public boolean isEmpty() {
        return body.isAllValid();
    }

}
