/*
 * A jOOQ Timestamp field that renders as a fixed prefix followed by the text of a wrapped field.
 * The prefix is built once, when the class is loaded, by a character-by-character transform.
 * accept then writes both parts into the SQL context as raw text.
 */
package com.quarelia.queryapi;

import java.sql.Timestamp;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class PrefixedTimestampField extends CustomField<Timestamp> {
    final Field field;
    final PostgresDialect table;

    private static final String prefix;

    static {
        // decodes the string constant
        char[] chars = "".toCharArray();
        // Each character at position i is XORed with seed ^ key, where key is one of seven
        // constants picked by i % 7, so the key sequence repeats every seven characters.
        int length = chars.length;
        int index = 0;
        int seed = 43;
        int state;
        // The state alternates between transforming one character (0) and testing for the end (1);
        // a single-character source starts in state 0 so that its only character is transformed
        // before the end test.
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        // A zero-length source skips the transform and is interned as it stands.
        if (length == 0) prefix = new String(chars).intern(); else while (true) {
            if (state == 0) {
                int mask = seed;
                char[] target = chars;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 58;
                            break;
                        case 1:
                            key = 118;
                            break;
                        case 2:
                            key = 101;
                            break;
                        case 3:
                            key = 10;
                            break;
                        case 4:
                            key = 16;
                            break;
                        case 5:
                            key = 116;
                            break;
                        default:
                            key = 34;
                            break;
                    }
                    target[position] = (char) (c ^ (mask ^ key));
                    index++;
                    // Because seed is nonzero, the inner loop always leaves after one character
                    // and returns control to the state loop.
                    if (seed != 0) {
                        break;
                    }
                    mask = seed;
                    target = chars;
                    position = seed;
                }
                state = 1;
                continue;
            }
            if (length <= index) {
                // Interning makes every use share one String instance.
                prefix = new String(chars).intern();
                break;
            }
            state = 0;
        }
    }

    PrefixedTimestampField(PostgresDialect alias, String name, DataType type, Field field) {
        super(name, type);
        this.table = alias;
        this.field = field;
    }

    @Override public void accept(Context<?> ctx) {
        // Emitted as raw SQL text, the prefix followed by the field's toString(), so jOOQ adds no
        // bind variables or quoting here.
        ctx.sql(prefix + field + "");
    }
}
