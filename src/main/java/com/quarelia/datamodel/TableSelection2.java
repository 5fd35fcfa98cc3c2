/*
 * Holds a set of selected symbols, a fixed width and height, and a replaceable listener for lists
 * of ChatAction. addFilter adds a symbol and returns this, so calls can be chained. Both name
 * getters read each symbol's description: one returns a set, which drops duplicates, and one
 * returns a list, which keeps them in the order getSymbols gives. toString reports the width, the
 * height and then the selection, each after its label.
 */
package com.quarelia.datamodel;

import com.quarelia.ChatAction;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Holds a selection of symbols, a width, a height and a listener for lists of ChatAction.
 */
public class TableSelection2 {

    /**
     * The reference is final, but the set itself still grows through addFilter.
     */
    public final SymbolSet selection = new SymbolSet();

    /**
     * Public and not final, so the listener can be swapped after construction.
     */
    public Consumer<List<ChatAction>> listener;

    public final int width, height;

    private static final String[] STRINGS;

    static {
        // Decodes the packed strings: length-prefixed chunks, each char XORed with a key and a repeating mask
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        int chunkLength = 10;
        int offset = -1;
        if (packed.length() == 0) STRINGS = decoded; else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (69 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            STRINGS = decoded;
            break;
        }
    }

    public TableSelection2(Consumer<List<ChatAction>> listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    public TableSelection2 addFilter(SymbolInfo symbol) {
        this.selection.add(symbol);
        return (this);
    }

    public Set<String> getFieldNameSet() {
        return this.selection.getSymbols().stream()
                .map(symbol -> symbol.getDescription())
                .collect(Collectors.toSet());
    }

    public List<String> getFieldNames() {
        return this.selection.getSymbols().stream()
                .map(symbol -> symbol.getDescription())
                .collect(Collectors.toList());
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        // Labels are taken from STRINGS by index: the second for width, the third for height and
        // the first for the selection, so the output order differs from the array order.
        sb.append(STRINGS[1] + this.width);
        sb.append(STRINGS[2] + this.height);
        sb.append(STRINGS[0] + this.selection);

        return (sb.toString());
    }
}
