/*
 * Builds the criterion for a binary join. build takes the left and right operand criteria from the
 * inputs map and passes them to checkOperands, which reports most problems to the owner's schema
 * and returns false. Only when it returns true does buildJoinedRow check that both sides use the
 * same SQL dialect and hand the work to JoinResultBuilder. matchCriteria, called at the end of
 * checkOperands, checks the join columns pairwise and throws instead of reporting. isKeyed is a
 * standalone static helper that classifies a join by its kind.
 */
package com.quarelia.queryapi;

import com.quarelia.FlowGuard;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jooq.SQLDialect;

/**
 * Resolves a relational JOIN of two relations.
 */
public class JoinResolver extends ClassPairBase<BinaryQuery,Map<String,Criterion>>  {

    /**
     * Casts the raw Map class to the parameterized type the superclass constructor expects; the
     * cast is unchecked because generic type arguments are erased at runtime.
     */
    private static Class<Map<String,Criterion>> mapType() {
        Class<?> rawClass = java.util.Map.class;
        Class<Map<String,Criterion>> castClass = (Class<java.util.Map<String,Criterion>>) rawClass;
        return castClass;
    }

    JoinResolver() {
        super(BinaryQuery.class, mapType());
    }
    
    /**
     * Returns null whenever the operand checks fail, so callers must treat null as no joined
     * criterion; the JoinSide casts are covered by checkOperands having confirmed both types
     * first.
     */
    @Override
    protected Criterion build(QueryDefinition owner, BinaryQuery action, Map<String,Criterion> inputs, FieldList containing) {

        /**
         * Validate the operands.
         */
        Criterion out = null;
        
        Criterion left = BinaryQuery.leftCriterionOf(inputs);
        Criterion right = BinaryQuery.rightCriterionOf(inputs);
        
        if (checkOperands(owner, action, left, right, containing)) {
            out = buildJoinedRow(action, (JoinSide)left, (JoinSide)right, containing);
        }
        
        return out;
    }

    /**
     * Checks run in order and stop at the first failure: the type of each operand, a shared
     * binding via QueryBinding.allSame, the validity of both sides, then a non-empty containing
     * field list. Every failure except the empty field list is reported to the owner's schema. The
     * empty case returns false without a report.
     */
    private boolean checkOperands(QueryDefinition owner, BinaryQuery action, Criterion left, Criterion right, FieldList containing) {
        if (!(left instanceof JoinSide)) {
            owner.getSchema().reportUnsupportedInput(action, left, owner.isValid());
            return false;
        }
        if (!(right instanceof JoinSide)) {
            owner.getSchema().reportUnsupportedInput(action, right, owner.isValid());
            return false;
        }
        
        JoinSide leftStream = (JoinSide) left;
        JoinSide rightStream = (JoinSide) right;
        
        if (!QueryBinding.allSame(leftStream.binding(), rightStream.binding())) {
            owner.getSchema().reportMismatchedSources(action, Arrays.asList(leftStream.binding(), rightStream.binding()));
            return false;
        }
        
        // These flags hold whether each side is valid, not whether it is empty; both must be true
        // to go on.
        boolean leftEmpty = leftStream.isValid();
        boolean rightEmpty = rightStream.isValid();
        if (!(leftEmpty && rightEmpty)) {
            // If the left side is valid, the right must be the invalid one, so its reason is
            // reported; otherwise the left's reason is used, even when both are invalid. The
            // report names the left binding, which already passed the allSame check with the
            // right.
            String message = leftEmpty ? rightStream.getInvalidReason() : leftStream.getInvalidReason();
            owner.getSchema().reportInvalidInput(action, leftStream.binding(), message);
            return false;
        }

        if (containing.size() == 0) {
            return false;
        }
        matchCriteria(action, leftStream, rightStream);
        return true;
    }
    
    /**
     * Each criterion's field name may expand to several columns per side, and the columns are
     * paired by position, so the counts must match. Paired types must be equal or both numeric
     * under the left side's dialect: two different numeric types pass, while a numeric column
     * paired with a non-numeric one throws IllegalStateException.
     */
    public void matchCriteria(BinaryQuery action, JoinSide left, JoinSide right) {
        String label = FlowGuard.token();
        AbstractDialect dia = left.dialect();
        for (JoinCriteria criterion : action.criteria) {
            List<ColumnDef> lefts = left.columns().getColumns(criterion.leftField);
            List<ColumnDef> rights = right.columns().getColumns(criterion.rightField);
            if (lefts.size() != rights.size()) {
                throw new IllegalStateException();
            }
            for (int i = 0; i < lefts.size(); i++) {
                TypedValue2 leftType = lefts.get(i).getType();
                TypedValue2 rightType = rights.get(i).getType();
                if (! leftType.equals(rightType)) {
                    if (!dia.isNumeric(leftType) || !dia.isNumeric(rightType)) {
                        throw new IllegalStateException();
                    }
                }
                if (label == null) break;
            }
            if (label == null) return;
        }
    }
    
    /**
     * Throws if the two bindings' jOOQ dialects differ. The dialect, listeners and time zone
     * handed to the builder are all taken from the left side.
     */
    private Criterion buildJoinedRow(BinaryQuery action, JoinSide left, JoinSide right, FieldList containing) {

        SQLDialect leftCtx = left.binding().getContext().getDialect();
        SQLDialect rightCtx = right.binding().getContext().getDialect();
        if (!leftCtx.equals(rightCtx)) {
            throw new IllegalStateException(errorMessage);
        }

        JoinResultBuilder builder = new JoinResultBuilder(action, left, right, left.dialect(), containing, left.listeners(), left.timeZone());
        return builder.toQuery();
    }

    /**
     * Maps the join kind through JoinKindMapping.ORDINAL_CASES to a case number. Cases 2 and 3
     * count as keyed only when the action names a source field, cases 4 and 7 always do, and any
     * other case does not.
     */
    public static boolean isKeyed(BinaryQuery action) {
        
        // Check the underlying type of this join.
        JoinKind kind = JoinKind.of(action);
        
        switch (JoinKindMapping.ORDINAL_CASES[kind.ordinal()]) {
            case 2:
            case 3:
                return action.sourceFieldName != null;
            case 4:
            case 7:
                return true;
        }
        
        return false;
    }
    
    /**
     * Message of the exception that buildJoinedRow throws on a dialect mismatch; assigned once
     * when the class loads.
     */
    private static final String errorMessage;
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        int end = chars.length;
        int key = 33;
        int state;
        if (chars.length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        if (end == 0) errorMessage = new String(chars).intern(); else while (true) {
            if (state == 0) {
                int currentKey = key;
                int index = pos;
                while (true) {
                    char original = chars[index];
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 50;
                            break;
                        case 1:
                            mask = 26;
                            break;
                        case 2:
                            mask = 5;
                            break;
                        case 3:
                            mask = 52;
                            break;
                        case 4:
                            mask = 112;
                            break;
                        case 5:
                            mask = 84;
                            break;
                        default:
                            mask = 105;
                            break;
                    }
                    chars[index] = (char) (original ^ (currentKey ^ mask));
                    pos++;
                    if (key != 0) {
                        break;
                    }
                    currentKey = key;
                    index = key;
                }
                state = 1;
                continue;
            }
            if (end <= pos) {
                errorMessage = new String(chars).intern();
                break;
            }
            state = 0;
        }
    }
}
