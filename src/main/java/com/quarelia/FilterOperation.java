/*
 * Defines the operations a field condition can use and resolves them by name, key or stored
 * identifier. Two static blocks run in order: the first fills the string table, and the second
 * builds the four fixed kinds from it and then the registry-backed kinds. all(), kindsFor,
 * findByName and findByAlias all scan the one list that the second block builds. fromIdentifier
 * and keyOf translate between an operation and the identifier text of a FieldCondition constant,
 * the fixed kinds by identity and the others by token.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class FilterOperation {

    /**
     * Filled by the first static block before the second one reads it; static initializers run in
     * textual order, so this block must stay above the one that builds the kinds.
     */
    private static final String [] strings;
    static
    {
    	final String[] str = new String[5];
    	// Each call writes from index n and returns the next free index, so the second call
    	// appends after the first in the same array.
    	int strN = decode(str, 0, "", '\b', 7);
    	decode(str, strN, "", '\u001b', 119);
    	strings = str;
    }

    public static final FilterOperation firstKind;
    public static final FilterOperation secondKind;
    private static final FilterOperation thirdKind;
    private static final FilterOperation fourthKind;
    private static final ArrayList <FilterOperation> allKinds;

    static {
    	// The fixed kinds carry a literal looked up through Messages, so getName and getKey return
    	// that literal instead of the token's symbol or name.
    	firstKind = new DisabledTokenItem(EqualsOperation.INSTANCE, Messages.lookup(strings[1]), true, null);
    	secondKind = new DisabledTokenItem(NotEqualsOperation.INSTANCE, Messages.lookup(strings[2]), true, null);
    	thirdKind = new DisabledTokenItem(EqualsOperation.INSTANCE, Messages.lookup(strings[4]), true, Boolean.TRUE);
    	fourthKind = new DisabledTokenItem(EqualsOperation.INSTANCE, Messages.lookup(strings[0]), true, Boolean.FALSE);
    	// Only firstKind and secondKind are added below; thirdKind and fourthKind never appear in
    	// all() and are reached only through fromIdentifier and keyOf.
    	allKinds = new ArrayList<FilterOperation>();

    	List <AbstractToken> list = TokenRegistry.getTokens();

    	allKinds.add(firstKind);
    	allKinds.add(secondKind);
        // One token-backed kind per registered token, in registry order, after the two fixed
        // kinds.
        for (AbstractToken cja : list) {
        	FilterOperation fieldConditionOperator = new FilterOperation(cja);
        	allKinds.add(fieldConditionOperator);
        }
    }


    /**
     * The same list each time, wrapped so that callers cannot change it.
     */
    public static final List <FilterOperation> all() {
    	return Collections.unmodifiableList(allKinds);
    }

    /**
     * Builds a new list on each call, keeping the order of all().
     */
    public static final List <FilterOperation> kindsFor(Class <?> javaType) {
    	ArrayList <FilterOperation> filteredOperators = new ArrayList<FilterOperation>();
    	for (FilterOperation operator : all()) {
			if (operator.supports(javaType)) {
				filteredOperators.add(operator);
			}
		}
    	return filteredOperators;
    }

    /**
     * Returns the first kind whose getName equals the name exactly, or null where none does.
     */
    public static final FilterOperation findByName(String name) {
    	for (FilterOperation op : all()) {
    		if (ValueUtils.equalObjects(op.getName(), name)) {
				return op;
			}
    	}
    	return null;
    }

    /**
     * Compares against getKey, ignoring case, so the match is on the literal or the token's name
     * rather than its symbol.
     */
    public static final FilterOperation findByAlias(String key) {
    	for (FilterOperation op : all()) {
    		if (ValueUtils.equalIgnoreCase(key, op.getKey())) {
				return op;
			}
    	}
    	return null;
    }

    static FilterOperation fromIdentifier(String id) {

        // Unmatched identifiers fall through to the last branch and throw IllegalArgumentException
        // with the identifier appended to its message.
        if (ValueUtils.equalObjects(id, FieldCondition.OP_EQUALS.getText())) {
        	return firstKind;
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_NOT_EQUALS.getText())) {
        	return secondKind;
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_EMPTY.getText())) {
        	return thirdKind;
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_NOT_EMPTY.getText())) {
        	return fourthKind;
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_CONTAINS.getText())) {
            return FilterOperation.findByName(EqualsOperation.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_LIKE.getText())) {
            return FilterOperation.findByName(NotEqualsOperation.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_GREATER_THAN.getText())) {
            return FilterOperation.findByName(GreaterThanOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_BETWEEN.getText())) {
            return FilterOperation.findByName(BetweenOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_IN.getText())) {
            return FilterOperation.findByName(LessThanOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_NOT_IN.getText())) {
            return FilterOperation.findByName(NotInOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_MATCHES.getText())) {
            return FilterOperation.findByName(MatchesOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_PATTERN.getText())) {
            return FilterOperation.findByName(PatternOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_LESS_OR_EQUAL.getText())) {
        	return findByName(LessOrEqualOperator.INSTANCE.getSymbol());
        } else if (ValueUtils.equalObjects(id, FieldCondition.OP_GREATER_OR_EQUAL.getText())) {
        	return findByName(GreaterOrEqualOperator.INSTANCE.getSymbol());
        } else {
            throw new IllegalArgumentException(strings[3] + id);
        }
    }

    static String keyOf(FilterOperation operator) {
    	// The fixed kinds are tested by identity first because they share their tokens with
    	// token-backed kinds; if those checks came later, firstKind would be caught by the
    	// EqualsOperation branch and return the wrong identifier.
    	if (operator == firstKind) {
    		return FieldCondition.OP_EQUALS.getText();
    	} else if (operator == secondKind) {
    		return FieldCondition.OP_NOT_EQUALS.getText();
    	} else if (operator == thirdKind) {
    		return FieldCondition.OP_EMPTY.getText();
    	} else if (operator == fourthKind) {
    		return FieldCondition.OP_NOT_EMPTY.getText();
    	} else if (operator.type == EqualsOperation.INSTANCE) {
    		return FieldCondition.OP_CONTAINS.getText();
    	} else if (operator.type == NotEqualsOperation.INSTANCE) {
    		return FieldCondition.OP_LIKE.getText();
    	} else if (operator.type == GreaterThanOperator.INSTANCE) {
    		return FieldCondition.OP_GREATER_THAN.getText();
    	} else if (operator.type == BetweenOperator.INSTANCE) {
    		return FieldCondition.OP_BETWEEN.getText();
    	} else if (operator.type == LessThanOperator.INSTANCE) {
    		return FieldCondition.OP_IN.getText();
    	} else if (operator.type == NotInOperator.INSTANCE) {
    		return FieldCondition.OP_NOT_IN.getText();
    	} else if (operator.type == MatchesOperator.INSTANCE) {
    		return FieldCondition.OP_MATCHES.getText();
    	} else if (operator.type == PatternOperator.INSTANCE) {
    		return FieldCondition.OP_PATTERN.getText();
    	} else if (operator.type == LessOrEqualOperator.INSTANCE) {
    		return FieldCondition.OP_LESS_OR_EQUAL.getText();
    	} else if (operator.type == GreaterOrEqualOperator.INSTANCE) {
    		return FieldCondition.OP_GREATER_OR_EQUAL.getText();
    	} else {
    		return null;
    	}
    }


    public final AbstractToken type;
    public final String literal;
    public final boolean standalone;
	public final Object payload;

	/**
	 * Token-backed kind with no literal, so its names come from the token.
	 */
	private FilterOperation(AbstractToken type_) {
		this(type_,null,false,null);
    }
	FilterOperation(AbstractToken type_, String literal_, boolean standalone_, Object payload_) {
		type = type_;
		literal = literal_;
		standalone = standalone_;
		payload = payload_;
	}

    public String getName() {
    	return literal != null ? literal : type.getSymbol();
    }

    /** The name under which a condition stores this operation. */
    public String getInternalName() {
    	// Same value as getName, so a stored name round-trips through findByName.
    	return getName();
    }

    /** A new filter that carries out this operation. */
    public BaseFilter getOperator() {
    	return type.createHandler();
    }

    public String getDisplayName() {
    	return literal != null ? Messages.translate(literal) : type.getDisplayName();
    }

    /**
     * Unlike getName, falls back to the token's name rather than its symbol.
     */
    public String getKey() {
    	return literal != null ? literal : type.getName();
    }

    public String getAlias() {
    	return literal != null ? Messages.translate(literal) : type.getLabel();
    }

    public boolean supports(Class <?> javaType) {
        return type.supports(javaType);
    }

    /**
     * Reports whether the token is a unary prefix.
     */
    public boolean isEnabled() {
        return type.isUnaryPrefix();
    }

    /**
     * Lists and combo boxes show the translated name.
     */
    @Override
    public String toString() {
        return getDisplayName();
    }

    // Splits length-prefixed chunks out of the encoded text and unmasks each one.
    private static int decode(String[] out, int n, String data, int chunk, int seed) {
    	// Starts at -1 so that the increment at the loop's head lands on the first chunk, and
    	// after each chunk lands just past the length character read at its end.
    	int pos = -1;
    	if (data.length() != 0) do {
    		pos++;
    		char[] cs = data.substring(pos, pos + chunk).toCharArray();
    		int j = 0;
    		do {
    			// Each character is XORed with seed ^ mask(j), where j restarts at zero for each
    			// chunk.
    			cs[j] = (char) (cs[j] ^ (seed ^ mask(j)));
    		} while (++j < cs.length);
    		out[n++] = new String(cs).intern();
    		pos += chunk;
    		// The character right after a chunk gives the length of the next chunk; when pos
    		// reaches the end of the data, the loop stops.
    		if (pos < data.length()) {
    			chunk = data.charAt(pos);
    		}
    	} while (pos < data.length());
    	return n;
    }

    private static int mask(int index) {
    	// The mask repeats every seven positions; for example index 9 gives 9 % 7 = 2, which
    	// returns 99.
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
