package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.DateFormatCache;

import java.util.Date;
import java.util.List;

public class LiteralNode extends BinaryNode {

    protected Object value4;

    public LiteralNode(NameFilter2 spec, Object value, Token2 prefix, Token2 postfix) {
        super(spec, prefix, postfix);
        this.value4 = value;

        // numeric literals are only held as Double
        if (this.value4 instanceof Number && !(this.value4 instanceof Double)) {
            throw new AssertionError();
        }
    }

    @Override
    protected void appendTo(final StringBuilder sb) {
        sb.append(
                TypeFactory.typeOf(value4).describe());
    }

    @Override
    protected TreeNode2 newInstance(List<TreeNode2> children) {
        return new LiteralNode(spec, value4, copyToken(left), copyToken(right));
    }

    @Override
    protected DataType createConstraints() throws ResolutionException {
        return TypeFactory.typeOf(value4);
    }

    @Override
    protected Class getPanel() {
        return value4 == null ? null :
                value4 instanceof Number ? Double.class :
                        value4.getClass();
    }

    @Override
    protected Object evaluateSelf(AbstractEvaluator evaluator) {
        return value4;
    }

    @Override
    protected ValueType6 createBinding(int index) {
        throw new IllegalStateException();
    }

    public static LiteralNode create(NameFilter2 spec, TreeNode2 prototype, Object value) {
        Bean[] beans = TreeNode2.getBeans();
        Token2 perhapsSigil = null;
        if (value instanceof Number && ((Number) value).doubleValue() < 0) {
            perhapsSigil = new Token2(FormulaFormatter.MINUS, "", -1);
        }
        Token2 token =
                value == null ? new Token2(FormulaFormatter.NULL, strings[0], -1) :
                        value instanceof Boolean ? new Token2(FormulaFormatter.BOOLEAN, ((Boolean) value).toString(), -1) :
                                value instanceof Number ? new Token2(FormulaFormatter.NUMBER, value.toString(), -1) :
                                        value instanceof String ? new Token2(FormulaFormatter.STRING, FormulaFormatter.quote((String) value), -1) :
                                                // dates are written as string literals
                                                value instanceof Date ? new Token2(FormulaFormatter.STRING, "" + DateFormatCache.getSystemDateTimeFormat().format((Date) value) + "", -1) :
                                                        null;
        // without the bean array no value is accepted
        if (token == null || beans == null) throw new IllegalArgumentException(value.getClass().toString());
        LiteralNode ln = new LiteralNode(spec, value, perhapsSigil, token);
        prototype.copyChildrenTo(ln);
        return ln;
    }

    @Deprecated
    public static boolean isLiteralType(Object value) {
        return value == null ||
                value instanceof Boolean ||
                value instanceof Double ||
                value instanceof String ||
                value instanceof Date;
    }

    @Override
    public Object getOverride() {
        return value4;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public String describe() {
        String s1 = left == null ? "" : left.text;
        String s3 = right.text;
        return strings[1] + s1 + s3;
    }

    @Override
    public String getDescription() {
        String s = left == null ? "" : left.text;
        s += right.text;
        return s;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0004';
        int pos = -1;
        // every chunk after the first is preceded by its length; characters are XOR-ed with a key cycling over seven values
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 33;
                        break;
                    case 4:
                        key = 9;
                        break;
                    case 5:
                        key = 19;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (75 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }
}
