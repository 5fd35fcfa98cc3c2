/*
 * Describes a function whose arguments are name/value pairs followed by one result expression, so
 * the result can refer to the named values. Typing and evaluation go through resolve(index,
 * children) and invoke, one argument position at a time. Both treat even positions as names, odd
 * positions as values, and the last position as the result. The static helpers look up names among
 * a node's pairs, and display text comes from a string table that the static initializer fills
 * once.
 */
package com.quarelia;

import java.util.List;

public class FunctionLibrary implements TypedResolver, Resolver2, BooleanFunction, IndexedValueFactory, FunctionDescriptor
{
    public static final String EMPTY = "";
    /**
     * The static initializer fills this with fifteen entries, and the methods below index into it
     * directly.
     */
    private static final String[] strings;
    
    @Override
    public String getName() {
        return FunctionLibrary.strings[10];
    }
    
    @Override
    public String getDescription(final boolean compact) {
        if (compact) {
            return com.quarelia.util.Messages.getString(FunctionLibrary.strings[3]);
        }
        return com.quarelia.util.Messages.getString(FunctionLibrary.strings[9]);
    }
    
    @Override
    public String getSyntax(final boolean html) {
        final String p1 = com.quarelia.util.Messages.getString(FunctionLibrary.strings[1]);
        final String p2 = com.quarelia.util.Messages.getString(FunctionLibrary.strings[14]);
        // The third part is formatted with the rendering of Environment2.DEFAULT, so its form
        // follows the html flag.
        final String p3 = com.quarelia.util.Messages.format(FunctionLibrary.strings[2], new Object[] { com.quarelia.util.Environment2.DEFAULT.render(html) });
        return p1 + FunctionLibrary.strings[12] + p2 + FunctionLibrary.strings[6] + p3;
    }
    
    // Name/value pairs followed by one result expression.
    @Override
    public boolean acceptsArgCount(final int arity) {
        // Example: an arity of 5 gives (5-1)%2 == 0 and is accepted, an arity of 4 gives 1 and is
        // rejected, and an arity of 1 fails the minimum.
        return arity >= 3 && (arity - 1) % 2 == 0;
    }
    
    @Override
    public Class resolveType(final List children, final ExpressionNode context) throws EvalException {
        // The type of the whole call is the type of its last child, which is the result
        // expression.
        return ((TreeNode2)children.get(children.size() - 1)).getMespType();
    }
    
    @Override
    public DataType resolve(final ExpressionNode node) throws EvalException {
        // The return value is discarded, so this call only lets any EvalException from resolveType
        // propagate before the constraints are read.
        this.resolveType(node.getChildren(), node);
        return node.getChild(node.getChildCount() - 1).getConstraints();
    }
    
    @Override
    public com.quarelia.util.IntList valueAt(final int arity) {
        final com.quarelia.util.IntList indices = new com.quarelia.util.IntList();
        // Only the result position counts as a value, so for an arity of 5 the list holds just 4.
        indices.add(arity - 1);
        return indices;
    }
    
    @Override
    public Object evaluate(final Object[] args, final ExpressionNode context) throws EvaluateException {
        // Evaluating the whole argument array is not supported, so values come one position at a
        // time through invoke and through the IndexedValueSource overload of resolve.
        throw new UnsupportedOperationException(FunctionLibrary.strings[13]);
    }
    
    @Override
    public DataType resolve(final int index, final List children) throws EvalException {
        if (index == children.size() - 1) {
            return ((TreeNode2)children.get(index)).getConstraints();
        }
        // Even positions other than the last are names and must be CalculatedField nodes, and
        // their type is derived from the field name.
        if (index % 2 == 0) {
            final TreeNode2 child = (TreeNode2)children.get(index);
            if (child instanceof CalculatedField) {
                return Constraints.typeOf(((CalculatedField)child).getFieldName());
            }
            // The message gets the 1-based position, so index 2 is reported as 3.
            child.failWith(com.quarelia.util.Messages.format(FunctionLibrary.strings[0], new Object[] { index + 1 }));
        }
        return ((TreeNode2)children.get(index)).getConstraints();
    }
    
    @Override
    public Object invoke(final AbstractEvaluator evaluator, final int index, final List children) throws EvaluateException {
        if (index == children.size() - 1) {
            return ((TreeNode2)children.get(index)).evaluate(evaluator);
        }
        if (index % 2 == 0) {
            final TreeNode2 child = (TreeNode2)children.get(index);
            if (child instanceof CalculatedField) {
                // A name position yields the field name string itself rather than an evaluated
                // value.
                return ((CalculatedField)child).getFieldName();
            }
            child.error(com.quarelia.util.Messages.format(FunctionLibrary.strings[8], new Object[] { index + 1 }));
            // This is reached only after error returns, and String.class is handed back in place
            // of a name.
            return String.class;
        }
        else {
            return ((TreeNode2)children.get(index)).evaluate(evaluator);
        }
    }
    
    @Override
    public Object resolve(final IndexedValueSource node, final AbstractEvaluator evaluator, final ExpressionNode context) throws EvaluateException {
        // Only the result slot is read, which is the last of the getCount3() entries.
        return node.readValue(evaluator, node.getCount3() - 1);
    }
    
    public boolean containsName(final ExpressionNode context, final String name) {
        // When this returns true, the loop stops after the first pair, so only the first name is
        // checked.
        final boolean avoidafter = AbstractHandler2.isDisabled();
        // The loop steps over name slots only, at indices 0, 2, 4 and so on, and stops before the
        // last child, which is the result.
        for (int i = 0; i < context.getChildCount() - 1; i += 2) {
            final TreeNode2 child = context.getChild(i);
            if (child instanceof CalculatedField && ((CalculatedField)child).getFieldName().equalsIgnoreCase(name)) {
                return true;
            }
            if (avoidafter) {
                break;
            }
        }
        return false;
    }
    
    public static ExpressionNode findEnclosingScope(final CalculatedField field) {
        TreeNode2 prev = field;
        // When this is false, the loop breaks after its first pass, so only the immediate parent
        // is examined.
        final boolean avoidafter = AbstractHandler2.isEnabled();
        TreeNode2 node = prev.getParent();
        while (node != null) {
            if (node instanceof ExpressionNode) {
                final ExpressionNode expressionNode = (ExpressionNode)node;
                if (expressionNode.createFunction(field.getFieldName())) {
                    // An odd index means prev sits in a value slot of this scope, and with the
                    // flag on such a scope is skipped and the walk continues upward.
                    if (node.indexOf(prev) % 2 != 1 || !avoidafter) {
                        return expressionNode;
                    }
                }
            }
            prev = node;
            node = node.getParent();
            if (!avoidafter) {
                break;
            }
        }
        return null;
    }
    
    public static Object getValueByName(final ExpressionNode node, final String name) throws EvaluateException {
        final boolean avoidafter = AbstractHandler2.isDisabled();
        for (int i = 0; i < node.getChildCount() - 1; i += 2) {
            final TreeNode2 child = node.getChild(i);
            if (child instanceof CalculatedField && ((CalculatedField)child).getFieldName().equalsIgnoreCase(name)) {
                // The matching value slot, i+1, is evaluated with the node's own context.
                return node.getChild(i + 1).evaluate(node.context);
            }
            if (avoidafter) {
                break;
            }
        }
        // When no name matches, an unchecked exception is thrown that carries the requested name.
        throw new RuntimeException(FunctionLibrary.strings[11] + name);
    }
    
    public static DataType getArgumentByName(final ExpressionNode node, final String name) throws EvalException {
        // Unlike in the other two lookups, here a false result stops the scan after the first
        // pair.
        final boolean avoidafter = AbstractHandler2.isEnabled();
        for (int i = 0; i < node.getChildCount() - 1; i += 2) {
            final TreeNode2 child = node.getChild(i);
            if (child instanceof CalculatedField && ((CalculatedField)child).getFieldName().equalsIgnoreCase(name)) {
                // The declared parameter type of the value slot is returned rather than an
                // evaluated value.
                return node.getParamType(i + 1);
            }
            if (!avoidafter) {
                break;
            }
        }
        throw new RuntimeException(FunctionLibrary.strings[4] + name);
    }
    
    @Override
    public String getAlias() {
        return FunctionLibrary.strings[5];
    }
    
    @Override
    public FunctionMeta createDescriptor(final ArgumentInfo level) {
        // The 3 matches the smallest arity that acceptsArgCount allows, and the long and compact
        // descriptions come from getDescription(false) and getDescription(true).
        return new FunctionMeta(this.getName(), 3, null, this.getSyntax(true), this.getDescription(false), this.getDescription(true), false, this.isApplicable(level), FunctionCategory.DATA, FunctionLibrary.strings[7], null, null);
    }
    
    // Decodes the string table.
    static {
        final String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int length = "".length();
        int chunk = 42;
        int pos = -1;
        int mask = 64;
        boolean secondPass = false;
        // Each pass cuts segments from data, where the first segment has length chunk and each
        // later length is read from the character just after the previous segment.
        if (data.length() != 0) while (true) {
            ++pos;
            final char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int j = 0;
            do {
                final int key;
                switch (j % 7) {
                    case 0: {
                        key = 105;
                        break;
                    }
                    case 1: {
                        key = 14;
                        break;
                    }
                    case 2: {
                        key = 58;
                        break;
                    }
                    case 3: {
                        key = 47;
                        break;
                    }
                    case 4: {
                        key = 57;
                        break;
                    }
                    case 5: {
                        key = 119;
                        break;
                    }
                    default: {
                        key = 69;
                        break;
                    }
                }
                // Each char is XORed with mask combined with a key that cycles every seven
                // positions.
                chars[j] = (char)(chars[j] ^ (mask ^ key));
                ++j;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunk) < length) {
                chunk = data.charAt(pos);
                continue;
            }
            if (secondPass) {
                break;
            }
            // Once the first source is used up, a second pass runs once with its own length, chunk
            // and mask, and appends to the same table.
            data = "";
            length = "".length();
            chunk = 28;
            pos = -1;
            mask = 34;
            secondPass = true;
        }
        strings = decoded;
    }
}
