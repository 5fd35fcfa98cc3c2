package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class FieldConditionOperator {

    private static final String [] strings;
    static
    {
    	final String[] str = new String[5];
    	int strN = decode(str, 0, "", '\b', 7);
    	decode(str, strN, "", '\u001b', 119);
    	strings = str;
    }

    public static final FieldConditionOperator firstKind;
    public static final FieldConditionOperator secondKind;
    private static final FieldConditionOperator thirdKind;
    private static final FieldConditionOperator fourthKind;
    private static final ArrayList <FieldConditionOperator> allKinds;

    static {
    	firstKind = new ReadOnlyItem(EqualsOperation.INSTANCE, Messages.lookup(strings[1]), true, null);
    	secondKind = new NotEqualsItem(NotEqualsOperation.INSTANCE, Messages.lookup(strings[2]), true, null);
    	thirdKind = new TrueValueItem(EqualsOperation.INSTANCE, Messages.lookup(strings[4]), true, Boolean.TRUE);
    	fourthKind = new FalseValueItem(EqualsOperation.INSTANCE, Messages.lookup(strings[0]), true, Boolean.FALSE);
    	allKinds = new ArrayList<FieldConditionOperator>();

    	List <AbstractToken> list = TokenRegistry.getTokens();

    	allKinds.add(firstKind);
    	allKinds.add(secondKind);
        for (AbstractToken cja : list) {
        	FieldConditionOperator fieldConditionOperator = new FieldConditionOperator(cja);
        	allKinds.add(fieldConditionOperator);
        }
    }


    public static final List <FieldConditionOperator> all() {
    	return Collections.unmodifiableList(allKinds);
    }

    public static final List <FieldConditionOperator> kindsFor(Class <?> javaType) {
    	ArrayList <FieldConditionOperator> filteredOperators = new ArrayList<FieldConditionOperator>();
    	for (FieldConditionOperator operator : all()) {
			if (operator.supports(javaType)) {
				filteredOperators.add(operator);
			}
		}
    	return filteredOperators;
    }

    public static final FieldConditionOperator findByName(String name) {
    	for (FieldConditionOperator op : all()) {
    		if (ValueUtils.equalObjects(op.getName(), name)) {
				return op;
			}
    	}
    	return null;
    }

    public static final FieldConditionOperator findByAlias(String key) {
    	for (FieldConditionOperator op : all()) {
    		if (ValueUtils.equalIgnoreCase(key, op.getKey())) {
				return op;
			}
    	}
    	return null;
    }

    static FieldConditionOperator fromIdentifier(String id) {

        if (ValueUtils.equalObjects(id, FieldCondition.OP_EQUALS.getId())) {
        	return firstKind;
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_NOT_EQUALS.getId())) {
        	return secondKind;
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_EMPTY.getId())) {
        	return thirdKind;
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_NOT_EMPTY.getId())) {
        	return fourthKind;
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_CONTAINS.getId())) {
            return FieldConditionOperator.findByName(EqualsOperation.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_LIKE.getId())) {
            return FieldConditionOperator.findByName(NotEqualsOperation.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_GREATER_THAN.getId())) {
            return FieldConditionOperator.findByName(GreaterThanOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_BETWEEN.getId())) {
            return FieldConditionOperator.findByName(BetweenOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_IN.getId())) {
            return FieldConditionOperator.findByName(LessThanOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_NOT_IN.getId())) {
            return FieldConditionOperator.findByName(NotInOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_MATCHES.getId())) {
            return FieldConditionOperator.findByName(MatchesOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_PATTERN.getId())) {
            return FieldConditionOperator.findByName(PatternOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_LESS_OR_EQUAL.getId())) {
        	return findByName(LessOrEqualOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_GREATER_OR_EQUAL.getId())) {
        	return findByName(GreaterOrEqualOperator.INSTANCE.getSymbol());
        } else {
            throw new IllegalArgumentException(strings[3] + id);
        }
    }

    static String keyOf(FieldConditionOperator operator) {
    	if (operator == firstKind) {
    		return FieldCondition.OP_EQUALS.getId();
    	} else if (operator == secondKind) {
    		return FieldCondition.OP_NOT_EQUALS.getId();
    	} else if (operator == thirdKind) {
    		return FieldCondition.OP_EMPTY.getId();
    	} else if (operator == fourthKind) {
    		return FieldCondition.OP_NOT_EMPTY.getId();
    	} else if (operator.type == EqualsOperation.INSTANCE) {
    		return FieldCondition.OP_CONTAINS.getId();
    	} else if (operator.type == NotEqualsOperation.INSTANCE) {
    		return FieldCondition.OP_LIKE.getId();
    	} else if (operator.type == GreaterThanOperator.INSTANCE) {
    		return FieldCondition.OP_GREATER_THAN.getId();
    	} else if (operator.type == BetweenOperator.INSTANCE) {
    		return FieldCondition.OP_BETWEEN.getId();
    	} else if (operator.type == LessThanOperator.INSTANCE) {
    		return FieldCondition.OP_IN.getId();
    	} else if (operator.type == NotInOperator.INSTANCE) {
    		return FieldCondition.OP_NOT_IN.getId();
    	} else if (operator.type == MatchesOperator.INSTANCE) {
    		return FieldCondition.OP_MATCHES.getId();
    	} else if (operator.type == PatternOperator.INSTANCE) {
    		return FieldCondition.OP_PATTERN.getId();
    	} else if (operator.type == LessOrEqualOperator.INSTANCE) {
    		return FieldCondition.OP_LESS_OR_EQUAL.getId();
    	} else if (operator.type == GreaterOrEqualOperator.INSTANCE) {
    		return FieldCondition.OP_GREATER_OR_EQUAL.getId();
    	} else {
    		return null;
    	}
    }


    public final AbstractToken type;
    public final String literal;
    public final boolean standalone;
	public final Object payload;

	private FieldConditionOperator(AbstractToken type_) {
		this(type_,null,false,null);
    }
	FieldConditionOperator(AbstractToken type_, String literal_, boolean standalone_, Object payload_) {
		type = type_;
		literal = literal_;
		standalone = standalone_;
		payload = payload_;
	}

    public String getName() {
    	return literal != null ? literal : type.getSymbol();
    }

    public String getDisplayName() {
    	return literal != null ? Messages.translate(literal) : type.getDisplayName();
    }

    public String getKey() {
    	return literal != null ? literal : type.getName();
    }

    public String getAlias() {
    	return literal != null ? Messages.translate(literal) : type.getLabel();
    }

    public boolean supports(Class <?> javaType) {
        return type.supports(javaType);
    }

    public boolean isEnabled() {
        return type.isUnaryPrefix();
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    // Splits length-prefixed chunks out of the encoded text and unmasks each one.
    private static int decode(String[] out, int n, String data, int chunk, int seed) {
    	int pos = -1;
    	do {
    		pos++;
    		char[] cs = data.substring(pos, pos + chunk).toCharArray();
    		int j = 0;
    		do {
    			cs[j] = (char) (cs[j] ^ (seed ^ mask(j)));
    		} while (++j < cs.length);
    		out[n++] = new String(cs).intern();
    		pos += chunk;
    		if (pos < data.length()) {
    			chunk = data.charAt(pos);
    		}
    	} while (pos < data.length());
    	return n;
    }

    private static int mask(int index) {
    	switch (index % 7) {
    		case 0: return 15;
    		case 1: return 102;
    		case 2: return 99;
    		case 3: return 105;
    		case 4: return 6;
    		case 5: return 119;
    		default: return 95;
    	}
    }
}
