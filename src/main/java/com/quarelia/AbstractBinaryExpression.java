package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractBinaryExpression extends TreeNode2 {

    @Deprecated
    protected final static boolean legacyFlag = false;

    final ArrayList<Token2> leftItems = new ArrayList<Token2>();
    final ArrayList<Token2> rightItems = new ArrayList<Token2>();
    private final Token2 operator;
    protected TreeNode2 leftOperand = null;
    protected TreeNode2 rightOperand = null;
    private final String connector = com.quarelia.util.Messages.getString(stringTable[3]);
    private static final String[] stringTable;

    // Decodes the class's string table
    static {
        String[] table = new String[5];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0002';
        int pos = -1;
        int key = 96;
        boolean lastPart = false;
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0010';
            pos = -1;
            key = 74;
            lastPart = true;
        }
        stringTable = table;
    }

    // Subclasses must implement these

    protected abstract void appendOperator(StringBuilder buffer);

    protected abstract BaseOperation execute();

    protected abstract Operator createCompiledEvaluator();

    protected abstract TreeNode2 combine(TreeNode2 left, TreeNode2 right);

    public AbstractBinaryExpression(TreeNode2 left, Token2 op, TreeNode2 right) {
        super(left.spec);
        this.operator = op;
        setLeftOperand(left);
        setRightOperand(right);
        op.setBinding(this);
    }

    @Override
    public final void copyChildrenTo(TreeNode2 that) {
        super.copyChildrenTo(that);
        if (that instanceof AbstractBinaryExpression) {
            that.addPrefixes(copyTokens(this.leftItems));
            that.addSuffixes(copyTokens(this.rightItems));
        }
    }

    @Override
    protected final void appendTo(StringBuilder buffer) {
        this.getLeftOperand().appendTo(buffer);
        this.appendOperator(buffer);
        this.getRightOperand().appendTo(buffer);
    }

    @Override
    protected ValueType6 createBinding(final int operand) {
        return ValueType6.VALUE;
    }

    @Override
    @Deprecated
    protected Class getPanel() throws CompileException {
        if (this.spec.compiled) {
            Operator o = this.createCompiledEvaluator();
            DataType leftType = this.leftOperand.getConstraints();
            DataType rightType = this.rightOperand.getConstraints();
            return ScriptValueConverter.typeOfVariables(o.apply(leftType, rightType)).mespType;
        } else {
            BaseOperation op = this.execute();
            Class clazz = op.convertType(
                    this.leftOperand.getMespType(),
                    this.rightOperand.getMespType());
            return clazz;
        }
    }

    @Override
    protected DataType createConstraints() throws CompileException {
        if (this.spec.compiled) {
            // Compiled
            Operator o = this.createCompiledEvaluator();
            DataType leftType = this.leftOperand.getConstraints();
            DataType rightType = this.rightOperand.getConstraints();
            return o.apply(leftType, rightType);
        } else {
            // Non-compiled
            BaseOperation op = this.execute();
            if (op instanceof Merger) {
                Merger merger = (Merger) op;
                return merger.merge(
                        this.leftOperand.getConstraints(),
                        this.rightOperand.getConstraints());
            } else {
                Class t = op.convertType(
                        this.leftOperand.getMespType(),
                        this.rightOperand.getMespType());
                return ArgumentEvaluator.findTypeForClass(t).isTypeOfDouble();
            }
        }
    }

    public final void addLeftItems(List list) {
        this.leftItems.addAll(list);
        for (Object o : list) {
            ((Token2) o).setBinding(this);
        }
    }

    public final void addRightItems(List list) {
        this.rightItems.addAll(list);
        for (Object o : list) {
            ((Token2) o).setBinding(this);
        }
    }

    public final Token2 getOperator() {
        return operator;
    }

    public final Option getOperatorInfo() {
        return this.operator.type;
    }

    @Override
    public final Token2 getSymbol() {
        return this.getOperator();
    }

    @Override
    public final Token2 defaultPrefix() {
        return this.leftOperand.defaultPrefix();
    }

    @Override
    public final Token2 defaultSuffix() {
        return this.rightOperand.defaultSuffix();
    }

    @Override
    protected final void appendChildren(StringBuilder buffer, boolean withSuffixes) {
        this.leftOperand.appendSelf(buffer, withSuffixes);
        appendTokens(buffer, this.leftItems, withSuffixes);
        appendToken(buffer, this.getOperator(), withSuffixes);
        appendTokens(buffer, this.rightItems, withSuffixes);
        this.rightOperand.appendSelf(buffer, withSuffixes);
    }

    @Override
    protected final void collectChildTokens(ArrayList<Token2> tokens) {
        this.leftOperand.collectTokens(tokens);
        tokens.addAll(this.leftItems);
        tokens.add(this.getOperator());
        tokens.addAll(this.rightItems);
        this.rightOperand.collectTokens(tokens);
    }

    // Must keep parent pointers

    private void setLeftOperand(final TreeNode2 ceExpression) {
        checkAddable(ceExpression);
        if (this.leftOperand != null) {
            this.leftOperand.parent = null;
        }
        ceExpression.parent = this;
        this.leftOperand = ceExpression;
    }

    private void setRightOperand(final TreeNode2 ceExpression) {
        checkAddable(ceExpression);
        if (this.rightOperand != null) {
            this.rightOperand.parent = null;
        }
        ceExpression.parent = this;
        this.rightOperand = ceExpression;
    }

    public final TreeNode2 getLeftOperand() {
        return this.leftOperand;
    }

    public final TreeNode2 getRightOperand() {
        return this.rightOperand;
    }

    @Override
    protected final Object evaluateSelf(AbstractEvaluator evaluator) throws ExpressionException {
        final Object leftResult = this.leftOperand.evaluate(evaluator);
        final Object rightResult = this.rightOperand.evaluate(evaluator);
        return evaluateWith(leftResult, rightResult, evaluator);
    }

    protected final Object evaluateWith(Object leftResult, Object rightResult, AbstractEvaluator evaluator) throws ExpressionException {
        if (this.spec.compiled) {
            Operator o = this.createCompiledEvaluator();
            DataType t = this.getConstraints();
            return o.evaluate(leftResult, rightResult, t, evaluator);
        } else {
            BaseOperation op = this.execute();
            return op.computeValue(leftResult, rightResult, evaluator);
        }
    }

    @Override
    protected final TreeNode2 newInstance(List<TreeNode2> children) {
        if (children.size() != 2) {
            throw new IllegalArgumentException();
        }
        TreeNode2 leftOperand = children.get(0);
        TreeNode2 rightOperand = children.get(1);
        return this.combine(leftOperand, rightOperand);
    }

    @Override
    public final List<TreeNode2> getChildren() {
        return Collections.unmodifiableList(Arrays.asList(getLeftOperand(), getRightOperand()));
    }

    @Override
    public final int getChildCount() {
        return 2;
    }

    @Override
    public final TreeNode2 getChild(int index) {
        if (index == 0) {
            return getLeftOperand();
        } else if (index == 1) {
            return getRightOperand();
        } else {
            throw new IndexOutOfBoundsException(stringTable[4]
                    + index
                    + stringTable[1]);
        }
    }

    @Override
    public final int indexOf(TreeNode2 node) {
        if (node == getLeftOperand()) {
            return 0;
        } else if (node == getRightOperand()) {
            return 1;
        } else {
            return -1;
        }
    }

    public final Object evaluateNamed(final String rowName, final Object leftValue, final Object rightValue) throws ExpressionException {
        return evaluateNamedWith(rowName, leftValue, rightValue, null);
    }

    public final Object evaluateNamedWith(final String rowName, final Object leftValue, final Object rightValue, ErrorCode2 errorCode) throws ExpressionException {
        String msg = rowName + "\n" //$NON-NLS-1$
                + this.connector + " " //$NON-NLS-1$
                + stringify(leftValue)
                + " " //$NON-NLS-1$
                + this.operator.text
                + " " //$NON-NLS-1$
                + stringify(rightValue);
        return super.errorWithMessage(msg, errorCode);
    }

    /**
     * The operations a binary node falls back on, each named by the error it raises: fallback where the operator does
     * not take the operands' types or values, divideByZero where a divisor is zero.
     */
    public static final class Operations {
        public final ErrorCode2 fallback = ErrorCode2.FORMULA_EVALUATION_ERROR;
        public final ErrorCode2 divideByZero = ErrorCode2.DIVISION_BY_ZERO;
    }

    public final Operations operations = new Operations();

    /** The result type of a fallback operation: the operator does not take the operands' types, so resolving fails. */
    public final <T> T resolveType(final ErrorCode2 operation) throws CompileException {
        return failWith(operation.name() + " " + this.operator.text.trim()); //$NON-NLS-1$
    }

    /** Applies a fallback operation to the operands' values: the evaluation error that it names, with both values. */
    public final Object apply(final ErrorCode2 operation, final Object leftValue, final Object rightValue) throws EvalException {
        return evaluateNamedWith(operation.name(), leftValue, rightValue, operation);
    }

    /** Reports an operand type that the node can't resolve. */
    public final void reportError(final String message) throws CompileException {
        failWith(message);
    }

    // Debugging

    @Override
    public final String describe() {
        return this.operator.toString();
    }

    @Override
    public final void report(final String m, final String indent) {
        printReport(m, stringTable[2]);
        final String newIndent = indent + stringTable[0];
        getLeftOperand().report(newIndent, newIndent);
        System.out.println(newIndent + this.operator.text.trim());
        getRightOperand().report(newIndent, newIndent);
    }

    @Override
    protected final void attachChild(int i, TreeNode2 newChild) {
        if (i == 0) {
            this.setLeftOperand(newChild);
        } else if (i == 1) {
            this.setRightOperand(newChild);
        }
    }
}
