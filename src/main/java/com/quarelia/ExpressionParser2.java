/*
 * Turns an ExpressionNode with at least two children into a TypeDescriptor, choosing one of two
 * forms by comparing the node's name with the two names held in the static strings table. One form
 * takes an id and a value, strips the value through the StringUtil2 context and stores it with
 * setValue. The other takes an id, a minimum and an optional maximum and stores them as bounds.
 * Any other node, and any numeric-looking bound that is not an integer, yields null.
 */
package com.quarelia;

public class ExpressionParser2 {

    /**
     * Supplies quote and expansion stripping, the number tests, and the properties handed to both
     * kinds of TypeDescriptor built here.
     */
    private final StringUtil2 context;

    public ExpressionParser2(StringUtil2 context, ParserContext resolver) {
        this.context = context;
    }

    /**
     * Returns null when the node is not an ExpressionNode, has fewer than two children, or has a
     * name matching neither table entry; entry 1 is tested before entry 0.
     */
    public TypeDescriptor parse(TreeNode2 node) {
        if (node instanceof ExpressionNode && node.getChildCount() >= 2) {
            String identifier = ((ExpressionNode)node).getName();
            if (strings[1].equals(identifier)) {
                if (node.getChildCount() >= 2) {
                    String id = NodeUtils.strip(node.getChild(0).getComponent());
                    // The raw child text is stripped by NodeUtils first, then unquoted, then has
                    // its expansion removed, in that order.
                    String valueStr = context.stripExpansion(context.stripQuotes(NodeUtils.strip(node.getChild(1).getComponent()), ""), "", "");
                    TypeDescriptor out = new TypeDescriptor(context.getProperties(), id, null, null);
                    out.setValue(valueStr);
                    return out;
                }
            } else if (strings[0].equals(identifier)) {
                if (node.getChildCount() >= 2) {
                    String id = NodeUtils.strip(node.getChild(0).getComponent());
                    String min = context.stripQuotes(NodeUtils.strip(node.getChild(1).getComponent()), "");
                    String max = null;
                    // The third child is optional; without it max stays null and setMax receives
                    // null.
                    if (node.getChildCount() >= 3) {
                        max = context.stripQuotes(NodeUtils.strip(node.getChild(2).getComponent()), "");
                    }
                    // numeric bounds are only accepted as integers
                    if (context.mightBeNumber(min) && !context.isInteger(min)) {
                        return null;
                    }
                    // Example: min "3" with max "4.5" returns null because 4.5 may be a number but
                    // is not an integer; a non-numeric bound skips the check and is kept as
                    // written.
                    if (max != null && context.mightBeNumber(max) && !context.isInteger(max)) {
                        return null;
                    }
                    TypeDescriptor out = new TypeDescriptor(context.getProperties(), id, null, null);
                    out.setMin(min);
                    out.setMax(max);
                    return out;
                }
            }
        }
        return null;
    }

    /**
     * Holds the two node names filled in by the static initializer: index 1 picks the value form
     * and index 0 picks the bounds form.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String text = "";
        int textLength = "".length();
        int chunkLength = 9;
        int position = -1;
        // The loop reads a chunk starting just after position, transforms it character by
        // character, stores it as the next interned entry, and stops once position reaches the end
        // of the text.
        if (text.length() != 0) while (true) {
            position++;
            char[] chunk = text.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each character is XORed with the key and a mask chosen by its position
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chunk[index] = (char) (chunk[index] ^ (3 ^ mask));
                index++;
            } while (index < chunk.length);

            decoded[count++] = new String(chunk).intern();

            // the character after each chunk gives the length of the next one
            position += chunkLength;
            if (position >= textLength) {
                break;
            }
            chunkLength = text.charAt(position);
        }
        strings = decoded;
    }
}
