package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanArrays;
import com.quarelia.util.IntList;
import com.quarelia.util.Messages;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NumericFunction implements TypedResolver, IndexedValueFactory, FunctionDescriptor {

    @Override
    public IntList valueAt(int headerPos) {
        Bean[] beans = BeanArrays.current();
        IntList info = new IntList();
        for (int i = 1; i < headerPos; i++) {
            info.add(i);
            if (beans != null) break;
        }
        return info;
    }

    @Override
    public Class resolveType(List parameters, ExpressionNode currentNode) throws EvalException {
        Bean[] beans = BeanArrays.current();
        ValueType2 numericParam = ValueType2.NUMBER_REQUIREMENT;
        numericParam.checkArgument(this, 0, currentNode);

        ValueType2 resultType = null;
        for (int i = 1; i < parameters.size(); i++) {
            Class paramClass = currentNode.getParamClass(i);
            if (paramClass != null) {
                ValueType2 newType = ScriptValueConverter.findTypeForClass(paramClass);
                if (resultType == null) {
                    resultType = newType;
                    if (beans == null) continue;
                }
                resultType = ScriptValueConverter.unifyTypes(newType, resultType);
                if (resultType == ValueType2.UNKNOWN_OR_ANY) break;
            }
            if (beans != null) break;
        }
        if (resultType == null) resultType = ValueType2.NULL;
        return resultType.mespType;
    }

    @Override
    public DataType resolve(ExpressionNode currentNode) throws EvalException {
        resolveType(currentNode.getChildren(), currentNode);

        Set<DataType> resultTypes = new HashSet();
        Bean[] beans = BeanArrays.current();
        for (int i = 1; i < currentNode.getChildCount(); i++) {
            TreeNode2 node = currentNode.getChild(i);
            DataType newType = node.getConstraints();
            resultTypes.add(newType);
            if (beans != null) break;
        }
        if (currentNode.getChild(0).getConstraints().isNullable()) resultTypes.add(TypeFactory.getBaseType());
        return TypeFactory.cachedUnion(resultTypes);
    }

    @Override
    public Object evaluate(Object params[], ExpressionNode currentNode) throws EvaluationException {
        throw new UnsupportedOperationException(strings[8]);
    }

    @Override
    public Object resolve(IndexedValueSource source, AbstractEvaluator evaluator, ExpressionNode currentNode) throws EvaluationException {
        Object val = source.readValue(evaluator, 0);
        if (val == null) {
            return null;
        }
        if (!(val instanceof Number)) {
            return currentNode.failWithValues(null, 0, Messages.getMessage(strings[3]));
        }
        int index = (int) Math.floor(((Number) val).doubleValue());
        if (index < 1) {
            currentNode.failWithValues(null, 0, Messages.getMessage(strings[5]));
        }
        if (index > source.getCount3() - 1) {
            currentNode.failWithValues(null, 0, Messages.getMessage(strings[7]));
        }
        return source.readValue(evaluator, index);
    }

    @Override
    public boolean acceptsArgCount(int count) {
        return count > 1;
    }

    @Override
    public String getName() {
        return strings[0];
    }

    @Override
    public String getDescription(boolean longFormat) {
        return Messages.format(strings[2], new Object[]{getName()});
    }

    @Override
    public String getSyntax(boolean fullMandatoryParamList) {
        return Messages.getMessage(strings[6]);
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo info) {
        return new FunctionMeta(
            getName(),
            2,
            null,
            getSyntax(true),
            getDescription(false),
            getDescription(true),
            false,
            isApplicable(info),
            FunctionCategory.DATA,
            strings[1],
            FunctionArg.listOf(new FunctionArg[]{FunctionArg.ofTypeAndName(ValueKind.NUMBER, strings[9]), FunctionArg.ofTypeAndName(ValueKind.ANY, strings[4]).setSpread()}),
            ValueKind.ANY
        );
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[10];
        int count = decode("", '\u0006', 83, decoded, 0);
        decode("", '\u001c', 88, decoded, count);
        strings = decoded;
    }

    // Packed strings: each chunk is followed by the length character of the next chunk.
    private static int decode(String packed, int firstLength, int key, String[] out, int count) {
        int pos = -1;
        int length = firstLength;
        if (packed.length() == 0) return count; else while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ maskAt(j)));
                j++;
            } while (j < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
        }
    }

    private static int maskAt(int pos) {
        switch (pos % 7) {
            case 0:
                return 112;
            case 1:
                return 13;
            case 2:
                return 31;
            case 3:
                return 106;
            case 4:
                return 114;
            case 5:
                return 117;
            default:
                return 89;
        }
    }
}
