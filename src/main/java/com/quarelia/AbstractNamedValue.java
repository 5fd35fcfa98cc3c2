/*
 * Holds a name and an enabled flag on a binary node, and keeps the node's right child in step with
 * the name. Setting a name rejects null, stores the text, and installs a Token2 built from it as
 * the right child. Whether that token ends as a field reference or an identifier depends on
 * FormulaFormatter.needsQuoting and on the loop guard. The constructor takes the name and flag as
 * given without building a token. A static initializer prepares the null-name error text before
 * any instance is used.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public abstract class AbstractNamedValue extends BinaryNode {
    
    private static String defaultKey;
    protected String name;
    protected boolean enabled;
    /**
     * Message of the IllegalArgumentException that setName throws for a null name; assigned once,
     * in the static initializer.
     */
    private static final String nullNameMessage;
    
    // Decodes the message used when a null name is set.
    static {
        if (getDefaultKey() != null) {
            setDefaultKey("");
        }
        // Each character is XORed with 103 combined with one of seven keys chosen by its index
        // modulo 7, and the resulting string is interned.
        final char[] chars = "".toCharArray();
        int index = 0;
        // at least one character is always decoded
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 79;
                    break;
                case 4:
                    key = 46;
                    break;
                case 5:
                    key = 101;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (103 ^ key));
            index++;
        } while (index < chars.length);
        nullNameMessage = new String(chars).intern();
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Rejects null before touching any state, so a failed call leaves the old name and right child
     * in place. The name is assigned before needsQuoting is asked, so the check sees the new
     * value.
     */
    public void setName(final String s) {
        // Read once up front: when it is non-null and the name needs quoting, the method returns
        // right after installing the field-reference token.
        final Bean[] loopGuard = TreeNode2.getLoopGuard();
        try {
            if (s == null) {
                throw new IllegalArgumentException(AbstractNamedValue.nullNameMessage);
            }
        }
        catch (IllegalArgumentException ex) {
            // unwrap hands back the same exception object, so callers see the original
            // IllegalArgumentException.
            throw unwrap(ex);
        }
        try {
            this.name = s;
            if (FormulaFormatter.needsQuoting(this.name, context)) {
                this.setRight(new Token2(FormulaFormatter.FIELD_REFERENCE, FormulaFormatter.toFieldReference(this.name), -1));
                if (loopGuard != null) {
                    return;
                }
            }
        }
        catch (IllegalArgumentException ex2) {
            throw unwrap(ex2);
        }
        try {
            this.setRight(new Token2(FormulaFormatter.IDENTIFIER, this.name, -1));
        }
        catch (IllegalArgumentException ex3) {
            throw unwrap(ex3);
        }
    }
    
    /**
     * Assigns the name directly rather than through setName, so a null name is accepted here and
     * no token is built from it.
     */
    public AbstractNamedValue(final NameFilter2 nameFilter2, final String s, final boolean b, final Token2 token2, final Token2 token3) {
        super(nameFilter2, token2, token3);
        this.name = null;
        this.enabled = false;
        this.name = s;
        this.setEnabled(b);
    }
    
    public static void setDefaultKey(final String defaultKey) {
        AbstractNamedValue.defaultKey = defaultKey;
    }
    
    public static String getDefaultKey() {
        return AbstractNamedValue.defaultKey;
    }
    
    private static IllegalArgumentException unwrap(final IllegalArgumentException ex) {
        return ex;
    }
}
