/*
 * Builds a filter result from a call that supplies, for each of `count` positions, a column name,
 * a value and a comparison operator. Each operator is mapped to a `FilterOperator`, wrapped in a
 * `Filter2` and validated against the query's type source. Several filters are gathered under one
 * AND filter. Values sit at `args[count + i]` and operators at `args[count * 2 + i]`. When the
 * value is absent it is looked up by name through the callback. An operator that is not supported,
 * or a filter that fails validation, ends the call with an error that names the operator's
 * argument index.
 */
package com.quarelia.queryapi;

import com.quarelia.AbstractEvaluator;
import com.quarelia.AbstractHandler2;
import com.quarelia.AbstractToken;
import com.quarelia.ArrayFunction;
import com.quarelia.BaseFilter;
import com.quarelia.ContainsOperator;
import com.quarelia.ErrorReporter;
import com.quarelia.EqualsOperation;
import com.quarelia.EvaluationException;
import com.quarelia.ExpressionNode;
import com.quarelia.GreaterOrEqualOperator;
import com.quarelia.GreaterThanOperator;
import com.quarelia.LessOrEqualOperator;
import com.quarelia.LessThanOperator;
import com.quarelia.NameLookup;
import com.quarelia.NotEqualsOperation;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

public class FilterFunction extends ArrayFunction {

    /**
     * Error message texts used when a filter cannot be built; filled once, at class load, by
     * `unpack`.
     */
    private static final String[] MESSAGES = unpack("", 46);

    // Splits the packed literal into length-prefixed parts and unscrambles each.
    private static String[] unpack(String packed, int firstLength) {
        // The result always has two slots. The first part is `firstLength` characters long, and
        // each later part is preceded by one character whose code is that part's length. For
        // example, `firstLength` 3 with 3 characters, then a character of code 2, then 2
        // characters, yields two parts.
        String[] parts = new String[2];
        int count = 0;
        int start = 0;
        int length = firstLength;
        // Empty input returns the array with its slots unfilled.
        if (packed.isEmpty()) return parts;
        while (true) {
            parts[count++] = decode(packed.substring(start, start + length));
            start += length;
            if (start >= packed.length()) {
                return parts;
            }
            // The character after a part is read as the next part's length, not as text, so
            // `start` must skip it.
            length = packed.charAt(start);
            start++;
        }
    }

    /**
     * Each character is XORed with `44 ^ keyAt(i)`, using keys that repeat every 7 positions.
     * Decoding the output again restores the input. `intern` returns the shared instance of the
     * result.
     */
    private static String decode(String scrambled) {
        char[] chars = scrambled.toCharArray();
        int i = 0;
        // The guard keeps an empty string from entering the `do` body and indexing `chars[0]`.
        if (chars.length > 0) do {
            chars[i] ^= (char) (44 ^ keyAt(i));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 7) {
            case 0:
                return 124;
            case 1:
                return 34;
            case 2:
                return 43;
            case 3:
                return 55;
            case 4:
                return 81;
            case 5:
                return 21;
            default:
                return 100;
        }
    }

    public FilterFunction(int count) {
        super(count, false);
    }

    @Override
    public ArrayFunction withCount(int count) {
        return new FilterFunction(count);
    }

    @Override
    protected AbstractHandler2 evaluate(Object[] args, ExpressionNode node, AbstractEvaluator callback) throws EvaluationException, LocalizedException2 {
        // When `QueryFlags.flags()` returns non-null, this flag changes where values come from and
        // how the loop below ends.
        boolean synchronizedQuery = QueryFlags.flags() != null;
        // The callback must be a `QueryTable`; any other evaluator fails here with a
        // `ClassCastException`.
        QueryTable query = (QueryTable) callback;
        // No arguments at all gives an empty result before any name or operator is read.
        if (args.length == 0) {
            return FilterResults.none();
        }
        Filter2 predicate = null;
        for (int i = 0; i < count; i++) // for each col/formula and predicate...
        {
            // get col name...
            String name = ErrorReporter.describeCall(this, args, i, node, callback);

            // get col value...
            Object value;
            // Arguments beyond the first `count` carry explicit values at `count + i`; without
            // them each value is looked up by the column name.
            if (args.length > count) {
                value = args[count + i];
                if (synchronizedQuery) {
                    value = callback.lookupValue(name, node);
                }
            } else {
                value = callback.lookupValue(name, node);
            }

            // construct filter...
            Filter2 filter = createFilterItem(predicateAt(args, node, callback, i), query, name, value);
            // A `null` filter means the operator was not recognised or validation failed. The
            // error points at the operator's argument, `count * 2 + i`; with `count` 2 and `i` 1
            // that is index 5.
            if (filter == null) {
                return (AbstractHandler2) ErrorReporter.invoke(this, count * 2 + i, args, node, callback, Messages.localize(MESSAGES[1]) + " " + Messages.localize(MESSAGES[0]));
            }

            // first filter...
            if (predicate == null) {
                // The first filter stands on its own, so a single column/operator pair yields a
                // plain filter with no AND around it.
                predicate = filter;
                if (!synchronizedQuery) {
                    continue;
                }
            }

            // start or continue AND item...
            if (predicate.type != FilterType.AND) {
                predicate = new Filter2(FilterType.AND, predicate);
            }
            predicate.filters.add(filter);
            if (synchronizedQuery) {
                break;
            }
        }
        return FilterResults.of(predicate);
    }

    /**
     * The comparison that the i-th column/value pair is filtered with: the argument that follows the names and the
     * values (the index that an error about it names).
     */
    private BaseFilter predicateAt(Object[] args, ExpressionNode node, AbstractEvaluator callback, int i) {
        // An unchecked cast: an argument that is not a `BaseFilter` fails here with a
        // `ClassCastException`.
        return (BaseFilter) args[count * 2 + i];
    }

    private Filter2 createFilterItem(BaseFilter op, QueryTable source, String name, Object value) {
        // Turns the operator into a filter; both "unsupported" and "invalid" come back as `null`,
        // so the caller reports one error for either.
        Filter2 result = operatorFilter(op, source, name, value);
        if (result == null) {
            return null;
        }
        try {
            result.validate(source.getTypeSource());
        } catch (ValidatingRestException ex) {
            return null;
        }
        return result;
    }

    private Filter2 operatorFilter(BaseFilter op, AbstractEvaluator source, String name, Object value) {
        // Only the operator token's class decides the `FilterOperator`; any token not in the seven
        // checks below yields `null`.
        AbstractToken operator = op.getOperator();
        if (operator instanceof EqualsOperation) {
            return new Filter2(name, FilterOperator.EQUALS, value);
        }
        if (operator instanceof ContainsOperator) {
            return new Filter2(name, FilterOperator.CONTAINS, value);
        }
        if (operator instanceof GreaterThanOperator) {
            return new Filter2(name, FilterOperator.GREATER_THAN, value);
        }
        if (operator instanceof GreaterOrEqualOperator) {
            return new Filter2(name, FilterOperator.GREATER_THAN_OR_EQUAL, value);
        }
        if (operator instanceof LessThanOperator) {
            return new Filter2(name, FilterOperator.LESS_THAN, value);
        }
        if (operator instanceof LessOrEqualOperator) {
            return new Filter2(name, FilterOperator.LESS_THAN_OR_EQUAL, value);
        }
        if (operator instanceof NotEqualsOperation) {
            return new Filter2(name, FilterOperator.NOT_EQUALS, value);
        }
        return null;
    }

    @Override
    public String getDescription(boolean asArray) {
        // Lists the names of the same seven operator classes that `operatorFilter` accepts; a
        // change to either list must be made in both.
        return NameLookup.joinNamesWhere(t -> {
            return (t instanceof EqualsOperation) || (t instanceof ContainsOperator) || (t instanceof GreaterThanOperator) || (t instanceof GreaterOrEqualOperator) || (t instanceof LessThanOperator) || (t instanceof LessOrEqualOperator) || (t instanceof NotEqualsOperation);
        }, asArray);
    }

    /**
     * @return true if more than one column/predicate pair is taken
     */
    @Override
    public boolean isMultiArg() {
        return count > 1;
    }
}
