package com.quarelia;

import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import java.util.List;
import java.util.Objects;

public abstract class BaseFunction2<SF extends NameResolver> implements ValueFunction<Object>, FunctionMetadata, CompositeListenerType, Marker3, HelpSource, ArgumentSource, EvaluatorFunction {

    protected final SF source;

    protected BaseFunction2(SF source) {
        this.source = Objects.requireNonNull(source);
    }

    @Override
    public Class resolveType(List<TreeNode2> children, ExpressionNode parent) throws EvalException {
        ValueType2.STRING.checkArgument(this, 0, parent);
        if (children.size() == 2) {
            ValueType2.SUBSET.checkArgument(this, 1, parent);
        }

        TreeNode2 firstChild = children.get(0);
        if (firstChild instanceof CalculatedField) {
            ValueType2 sourceType = ((CalculatedField) firstChild).getSource();
            ValueType2 mapperType = mapType(sourceType);
            return mapperType.mespType;
        }
        else if (firstChild instanceof LiteralNode && firstChild.getOverride() instanceof String) {
            String fieldName = (String) firstChild.getOverride();
            BoundEntry namespaceNode = parent.context.resolve(fieldName, null, firstChild);
            ValueType2 type = namespaceNode.settings;
            ValueType2 mapperType = mapType(type);
            return mapperType.mespType;
        }
        else {
            return mapType(ValueType2.UNKNOWN_OR_ANY).mespType;
        }
    }

    @Override
    public DataType resolve(ExpressionNode parent) throws EvalException {
        resolveType(parent.getChildren(), parent);

        TreeNode2 firstChild = parent.getChild(0);
        if (firstChild instanceof CalculatedField) {
            return mapVars(((CalculatedField) firstChild).getVars());
        }
        else if (firstChild instanceof LiteralNode && firstChild.getOverride() instanceof String) {
            String fieldName = (String) firstChild.getOverride();
            BoundEntry namespaceNode = parent.context.resolve(fieldName, null, firstChild);
            DataType sourceVars = namespaceNode.store;
            return mapVars(sourceVars);
        }
        else {
            DataType sourceVars = ValueTypes.unionOf(ValueTypes.getLongType(), ValueTypes.getDoubleType(), ValueTypes.getDateType(), ValueTypes.getStringType());
            return mapVars(sourceVars);
        }
    }

    private ValueType2 mapType(ValueType2 inputType) {
        DataType inputVars = inputType.getTypeSet();
        DataType outputVars = mapVars(inputVars);
        return ArgumentEvaluator.typeOf(outputVars);
    }

    @Override
    public Object evaluate(Object[] attr, ExpressionNode cfn) throws FunctionException {
        return evaluate(attr, cfn, cfn.context);
    }

    @Override
    public Object invoke(Object[] arguments, AbstractEvaluator cfn) {
        try {
            return evaluate(arguments, null, cfn);
        }
        catch (FunctionException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String getAlias() {
        return prefix(sourceId());
    }

    public static String prefix(String key) {
        return strings[0] + key;
    }

    @Override
    public final String getName() {
        return strings[8] + sourceName();
    }

    protected String sourceName() {
        return source.getDisplayName();
    }

    protected String sourceLabel() {
        return source.getDescription();
    }

    protected String sourceKey() {
        return source.getGroup();
    }

    protected String sourceId() {
        return source.getKey();
    }

    protected DataType mapVars(DataType sourceVars) {
        return source.resolve(sourceVars);
    }

    @Override
    public int getRank() {
        return 2;
    }

    protected abstract Object evaluate(Object[] arguments, ExpressionNode sourceNode, AbstractEvaluator eval) throws FunctionException, LocalizedException2;

    @Override
    public boolean acceptsArgCount(int args) {
        return args >= 1 && args <= 2;
    }

    @Override
    public String[] getArgumentNames() {
        return new String[]{Messages.translate(strings[6]), Messages.translate(strings[1])};
    }

    @Override
    public String getSyntax(boolean versionLabels) {
        return ErrorReporter.describeUsage(this);
    }

    @Override
    public String getDescription(boolean includeArguments) {
        return describeWith(includeArguments, null);
    }

    protected String describeWith(boolean longDescription, String additionalText) {
        return Messages.format(strings[5], new Object[]{sourceLabel()})+ additionalText + "\n" + Function2.helpFooter(longDescription);
    }

    @Override
    public com.quarelia.util.IntList nameArguments(int argCount) {
        com.quarelia.util.IntList p = new com.quarelia.util.IntList();
        p.add(0);
        return p;
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo info) {
        return new FunctionMeta(getAlias(), getArgumentNames().length, getArgumentNames().length, getDescription(true), getSyntax(false), getSyntax(true), isCacheable(), isApplicable(info), FunctionCategory.DATA, strings[4]+sourceKey(), FunctionArg.listOf(new FunctionArg[]{FunctionArg.ofTypeAndName(ValueKind.FIELD, strings[2]), FunctionArg.ofTypeAndName(ValueKind.SUBSET, strings[3]).setOptional()}), ValueKind.ANY);
    }
    protected boolean isCacheable() {
        return false;
    }

    protected AbstractHandler2 evaluateArgs(Object[] arguments, ExpressionNode cfn, AbstractEvaluator eval) throws FunctionException {
        AbstractHandler2 subsetHandler = null;
        if (arguments.length == 2 && arguments[1] != null) {
            if (arguments[1] instanceof AbstractHandler2) {
                subsetHandler = (AbstractHandler2) arguments[1];
            } else {
                ErrorReporter.invoke(this, 1, arguments, cfn, eval, Messages.translate(strings[7]));
            }
        }
        return subsetHandler;
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0007';
        int offset = -1;
        if (packed.length() == 0) strings = decoded; else outer: while (true) {
            int seed = 36;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int key = seed;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                }
                else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (charCount <= position) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = 'M';
                                    offset = -1;
                                    break;
                            }
                            seed = 73;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorKey = key;
                    int target = position;
                    while (true) {
                        char original = chars[target];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 35;
                                break;
                            case 1:
                                salt = 28;
                                break;
                            case 2:
                                salt = 4;
                                break;
                            case 3:
                                salt = 35;
                                break;
                            case 4:
                                salt = 60;
                                break;
                            case 5:
                                salt = 75;
                                break;
                            default:
                                salt = 22;
                                break;
                        }
                        chars[target] = (char) (original ^ (xorKey ^ salt));
                        position++;
                        if (key != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = key;
                        target = key;
                    }
                }
            }
        }
    }

}
