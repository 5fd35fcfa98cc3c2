/*
 * Extends a NamePair between two NodeWrapper ends with a required name. The name becomes part of
 * equality and hashing. It also goes into the text from describe, which places a fixed prefix and
 * the name before the parent's description.
 */
package com.quarelia.queryapi;

import java.util.Objects;

public final class NamedEdge extends NamePair {
    
    private final String name;
    private static final String DESCRIPTION_PREFIX;

    // Decodes the stored text with a position-dependent XOR key.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // The length check is needed because the do-while body indexes chars[i] before it tests
        // the bound.
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 121;
                    break;
                case 5:
                    mask = 35;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (57 ^ mask));
        } while (++i < chars.length);
        DESCRIPTION_PREFIX = new String(chars).intern();
    }

    NamedEdge(String name, NodeWrapper from, NodeWrapper to) {
        super(from, to);
        // A null name fails here with a NullPointerException.
        this.name = Objects.requireNonNull(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // The parent's hash is combined with the name's using a multiply-by-31 step, so edges that
        // are equal under equals also hash alike.
        int result = super.hashCode();
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The parent's equality check runs first, so the ends must match before the class and the
        // name are compared.
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        NamedEdge other = (NamedEdge) obj;
        if (name == null) {
            if (other.name != null) return false;
        }
        else if (!name.equals(other.name)) return false;
        return true;
    }

    @Override
    public String describe() {
        // A single space separates the name from the parent's description.
        return DESCRIPTION_PREFIX + name + " " + super.describe();
    }
}
