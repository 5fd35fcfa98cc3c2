package com.quarelia.queryapi;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Resolves a relational JOIN of two relations.
 */
public class JoinResolver extends ActionResolver<JoinAction,Map<String,FieldList>>  {

    private static Class<Map<String,FieldList>> mapType() {
        Class<?> rawClass = java.util.Map.class;
        Class<Map<String,FieldList>> castClass = (Class<java.util.Map<String,FieldList>>) rawClass;
        return castClass;
    }

    JoinResolver() {
        super(JoinAction.class, mapType());
    }
    
    @Override
    protected FieldList resolve(ResolveContext owner, JoinAction action, Map<String,FieldList> inputs, ContainingRelations containing) {

        /**
         * Validate the operands.
         */
        FieldList out = null;
        
        FieldList left = JoinAction.leftOf(inputs);
        FieldList right = JoinAction.rightOf(inputs);
        
        if (checkOperands(owner, action, left, right, containing)) {
            out = buildJoinedRow(action, (BoundRelation)left, (BoundRelation)right, containing);
        }
        
        return out;
    }

    private boolean checkOperands(ResolveContext owner, JoinAction action, FieldList left, FieldList right, ContainingRelations containing) {
        if (!(left instanceof BoundRelation)) {
            owner.getSchema().report(action, left, owner.isValid());
            return false;
        }
        if (!(right instanceof BoundRelation)) {
            owner.getSchema().report(action, right, owner.isValid());
            return false;
        }
        
        BoundRelation leftStream = (BoundRelation) left;
        BoundRelation rightStream = (BoundRelation) right;
        
        if (!Binding.allSame(leftStream.getBinding(), rightStream.getBinding())) {
            owner.getSchema().report(action, Arrays.asList(leftStream.getBinding(), rightStream.getBinding()));
            return false;
        }
        
        boolean leftEmpty = leftStream.isEmpty();
        boolean rightEmpty = rightStream.isEmpty();
        if (!(leftEmpty && rightEmpty)) {
            String message = leftEmpty ? rightStream.describe() : leftStream.describe();
            owner.getSchema().report(action, leftStream.getBinding(), message);
            return false;
        }

        if (containing.size() == 0) {
            return false;
        }
        matchCriteria(action, leftStream, rightStream);
        return true;
    }
    
    public void matchCriteria(JoinAction action, BoundRelation left, BoundRelation right) {
        String label = FieldRef.defaultName();
        SqlDialect dia = left.getDialect();
        for (JoinCriterion criterion : action.criteria) {
            List<FieldRef> lefts = left.getFields().lookup(criterion.leftField);
            List<FieldRef> rights = right.getFields().lookup(criterion.rightField);
            if (lefts.size() != rights.size()) {
                throw new IllegalStateException();
            }
            for (int i = 0; i < lefts.size(); i++) {
                DataType leftType = lefts.get(i).getType();
                DataType rightType = rights.get(i).getType();
                if (! leftType.equals(rightType)) {
                    if (!dia.canCoerce(leftType) || !dia.canCoerce(rightType)) {
                        throw new IllegalStateException();
                    }
                }
                if (label == null) break;
            }
            if (label == null) return;
        }
    }
    
    private FieldList buildJoinedRow(JoinAction action, BoundRelation left, BoundRelation right, ContainingRelations containing) {

        Scope leftCtx = left.getBinding().getContext().getScope();
        Scope rightCtx = right.getBinding().getContext().getScope();
        if (!leftCtx.equals(rightCtx)) {
            throw new IllegalStateException(errorMessage);
        }

        JoinBuilder builder = new JoinBuilder(action, left, right, left.getDialect(), containing, left.getNames(), left.getLabel());
        return builder.build();
    }

    public static boolean isKeyed(JoinAction action) {
        
        // Check the underlying type of this join.
        JoinKind kind = JoinKind.kindOf(action);
        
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
