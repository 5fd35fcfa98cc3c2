/*
 * Resolves an expression through the base resolver, then reports any non-constant child through
 * failAt with a fixed message, returning the base result unchanged.
 */
package com.quarelia;

public class ElementSanitizer extends BaseResolver implements ResolverTag {

private static final String replacement;

    @Override
    public TypeDescriptor visitExpression(ExpressionNode ex) throws EvalException {
        // The type comes from the base resolver; the loop below only reports children and never
        // alters it.
        TypeDescriptor t = super.visitExpression(ex);
        String cached = ValueCache.getCachedValue();
        int i = 0;
        // With zero children the loop does nothing and only the base result is returned.
        while (i < ex.getChildCount()) {
            if (!ex.getChild(i).isConstant()) {
                ex.failAt(i, replacement);
            }
            i++;
            // without a cached value only the first child is checked
            if (cached == null) {
                break;
            }
        }
        return t;
    }

    // Decodes the replacement text.
    static {
        char[] charArray = "".toCharArray();
        int[] mask = {95, 47, 55, 54, 87, 92, 97};
        int i = 0;
        if (charArray.length != 0) do {
            // Each char is XORed with 5 combined with a mask entry that cycles every 7 positions.
            charArray[i] = (char) (charArray[i] ^ (5 ^ mask[i % 7]));
            i++;
        } while (i < charArray.length);
        replacement = new String(charArray).intern();
    }

}
