/*
 * Base for binary operators bound to one AbstractBinaryExpression, held as owner. A subclass works
 * out a result type from the two operand types in apply and computes a value in evaluate, usually
 * calling checkOperands from apply first. checkOperands reports a top-typed operand on that
 * operand's node, using a message looked up through Messages and followed by the operator's
 * trimmed text. The static initializer sets sharedStrings to null and fills stringTable with the
 * two message keys checkOperands uses.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public abstract class Operator<T extends AbstractBinaryExpression> {

    /**
     * The expression whose operands and operator text checkOperands uses, and which subclasses use
     * to resolve fallback types.
     */
    protected final T owner;

    public Operator(T owner) {
        this.owner = owner;
    }

    public abstract DataType apply(DataType s, DataType s2) throws EvalException;

    public abstract Object evaluate(Object value1, Object value2, DataType s, AbstractEvaluator calculator) throws EvaluationException;

    protected final void checkOperands(DataType s, DataType s2) throws ResolutionException {
        // The left operand is checked first; its report goes to the left node with stringTable[1]
        // as the message key.
        if (s.isTop()) {
            owner.getLeftOperand().failWith(Messages.get(stringTable[1]) + owner.getOperator().text.trim());
        }
        // The right operand uses stringTable[0] and reports on the right node.
        if (s2.isTop()) {
            owner.getRightOperand().failWith(Messages.get(stringTable[0]) + owner.getOperator().text.trim());
        }
    }
    /**
     * Static, so one value is shared by every Operator and subclass; the class's static
     * initializer sets it to null.
     */
    private static String[] sharedStrings;
    public static void setSharedStrings(String[] strings) {
        sharedStrings = strings;
    }
    public static String[] getSharedStrings() {
        return sharedStrings;
    }
    private static final String[] stringTable;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '%';
        int offset = -1;
        // Runs once, when the class is initialised, before stringTable is assigned.
        setSharedStrings(null);
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 105; break;
                    case 1: mask = 92; break;
                    case 2: mask = 64; break;
                    case 3: mask = 70; break;
                    case 4: mask = 59; break;
                    case 5: mask = 115; break;
                    default: mask = 70; break;
                }
                chars[index] = (char) (chars[index] ^ (96 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        stringTable = decoded;
    }
}
