package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.util.TriFunction;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ConditionMapper<QNPR extends QueryNodeSupplier> implements ConditionVisitor<QNPR> {

    private final Function<SourceNode, QNPR> onLeaf;
    private final BiFunction<AggregateQuery, QNPR, QNPR> onBinary;
    private final BiFunction<MappedQuery, QNPR, QNPR> onCompare;
    private final BiFunction<RangeOperation, QNPR, QNPR> onUnary;
    private final BiFunction<RecordFilterQuery, QNPR, QNPR> onIn;
    private final BiFunction<SortQuery, QNPR, QNPR> onLogical;
    private final BiFunction<AppendOperation, List<QNPR>, QNPR> onList;
    private final TriFunction<BinaryQuery, QNPR, QNPR, QNPR> onTernary;

    private static int mode;

    private static final String[] strings;

    private static final char last7bits[] = new char[] { 41, 76, 84, 100, 11, 120, 38 };

    static {
        String[] decoded = new String[7];
        int count = 0;
        String encryptedString = "";
        int length = encryptedString.length();
        setMode(0);
        char partLength = '\u0006';
        int key = 60;
        boolean secondPart = false;
        int i = -1;
        if (length > 0) while (true) {
            i++;
            char[] chars = encryptedString.substring(i, i + partLength).toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ (key ^ last7bits[pos % 7]));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((i += partLength) < length) {
                partLength = encryptedString.charAt(i);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Continue with the second encoded block
            encryptedString = "";
            length = encryptedString.length();
            partLength = '\u0005';
            key = 62;
            secondPart = true;
            i = -1;
        }
        strings = decoded;
    }

    public ConditionMapper(
            Function<SourceNode, QNPR> onLeaf,
            BiFunction<AggregateQuery, QNPR, QNPR> onBinary,
            BiFunction<MappedQuery, QNPR, QNPR> onCompare,
            BiFunction<RangeOperation, QNPR, QNPR> onUnary,
            BiFunction<RecordFilterQuery, QNPR, QNPR> onIn,
            BiFunction<SortQuery, QNPR, QNPR> onLogical,
            BiFunction<AppendOperation, List<QNPR>, QNPR> onList,
            TriFunction<BinaryQuery, QNPR, QNPR, QNPR> onTernary) {
        int currentMode = computeMode();
        this.onLeaf = Objects.requireNonNull(onLeaf);
        this.onBinary = Objects.requireNonNull(onBinary);
        this.onCompare = Objects.requireNonNull(onCompare);
        this.onUnary = Objects.requireNonNull(onUnary);
        this.onIn = Objects.requireNonNull(onIn);
        this.onLogical = Objects.requireNonNull(onLogical);
        this.onList = Objects.requireNonNull(onList);
        this.onTernary = Objects.requireNonNull(onTernary);
        if (currentMode == 0) {
            Bean.setCache(new String[5]);
        }
    }

    @Override
    public QNPR mapLeaf(SourceNode value) {
        return onLeaf.apply(value);
    }

    @Override
    public QNPR mapNode(SingleInputOperation node, QNPR value) {
        if (node instanceof AggregateQuery) {
            return onBinary.apply((AggregateQuery) node, value);
        } else if (node instanceof MappedQuery) {
            return onCompare.apply((MappedQuery) node, value);
        } else if (node instanceof RangeOperation) {
            return onUnary.apply((RangeOperation) node, value);
        } else if (node instanceof RecordFilterQuery) {
            return onIn.apply((RecordFilterQuery) node, value);
        } else if (node instanceof SortQuery) {
            return onLogical.apply((SortQuery) node, value);
        } else {
            throw QueryException.ofMessagePair(strings[4] + BeanJsonUtil.typeNameOf(node.getClass()) + strings[6],
                    strings[1] + node.getClass());
        }
    }

    @Override
    public QNPR mapList(IndexedMultiInputOperation node, List<QNPR> value) {
        if (node instanceof AppendOperation) {
            return onList.apply((AppendOperation) node, value);
        } else {
            throw new IllegalStateException(strings[1] + node.getClass() + strings[6]);
        }
    }

    @Override
    public QNPR mapTernary(NamedMultiInputOperation node, Map<String, QNPR> input) {
        if (node instanceof NamedMultiInputOperation) {
            BinaryQuery bin = (BinaryQuery) node;
            return onTernary.apply(bin, Objects.requireNonNull(input.get(strings[2])), Objects.requireNonNull(input.get(strings[5])));
        } else {
            throw new IllegalStateException(strings[0] + node.getClass() + strings[3]);
        }
    }

    public static void setMode(int modeVal) {
        mode = modeVal;
    }

    public static int getMode() {
        return mode;
    }

    public static int computeMode() {
        if (getMode() == 0) {
            return 60;
        }
        return 0;
    }

    private static IllegalStateException unwrap(IllegalStateException value) {
        return value;
    }
}
