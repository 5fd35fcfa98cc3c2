/*
 * Rewrites aggregate queries that contain a FORMULA measure by handing them to NameGenerator, and
 * leaves other queries unchanged. rewriteQuery walks the whole query tree with a QueryNodeMapper
 * whose handler receives the aggregate nodes. The instance path resolves referenced fields through
 * the inherited resolve. A static test-mode flag is also kept here.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.function.Function;

/** Rewrites aggregate queries whose measures use formulas. */
public class QueryRewriter extends AbstractQueryRewriter {

    /**
     * Builds a new aggregate query holding only this formula measure and runs NameGenerator on it
     * with the true flag and the given fields and variables; the generated query is discarded, so
     * the visible outcome is a thrown QueryApiError or a normal return.
     */
    public static void addMeasure(String name, String formula, FieldList referencedFields, ArrayList<FormulaVariable> with) throws QueryApiError {
        AggregateQuery measureQuery = new AggregateQuery();
        measureQuery.measures.add(QueryMeasure.formulaMeasure(name, formula));
        new NameGenerator(measureQuery, true, referencedFields, null, with).generate();
    }

    private QueryRewriter(QueryContext context) {
        super(context);
    }

    @Override
    protected QueryNode rewrite(QueryNode query) {
        return rewriteQuery(query, this::resolve);
	}

	public static QueryNode rewriteQuery(QueryNode query, Function<QueryNode, FieldList> resolver) {
		QueryNodeMapper mapper = QueryNodeMapper.newBuilder()
                .withResultHandler(qry -> rewriteSafely(qry, resolver)).build();
        return mapper.map(query);
    }

	/**
	 * Wraps the checked QueryApiError in an IllegalStateException so that it can leave the
	 * mapper's function-typed handler.
	 */
	private static QueryNode rewriteSafely(AggregateQuery query, Function<QueryNode, FieldList> resolver) {
		try {
			return rewriteInternal(query, resolver);
		} catch (QueryApiError t) {
			throw new IllegalStateException(errorMessage3, t);
		}
	}

	private static QueryNode rewriteInternal(AggregateQuery query, Function<QueryNode, FieldList> resolver) throws QueryApiError {
		assert !query.groupings.stream().anyMatch(Grouping::isUnsupported);
		// Only queries with formula measures need rewriting
		if (!query.measures.stream().anyMatch((QueryMeasure mg) -> mg.function == MeasureFunction.FORMULA))
			return query;
		// The resolver is only called once a formula measure has been found; its field list goes
		// to NameGenerator together with the query's own variables.
		FieldList referenced_fields = resolver.apply(query);
		NameGenerator nameGenerator = new NameGenerator(query, false, null, referenced_fields, query.variables);
		return nameGenerator.generate();
	}

    /**
     * Wraps the definition in a QueryContext so that the instance rewrite can resolve fields
     * through it.
     */
    public static QueryNode rewriteWithContext(QueryDefinition qdef, QueryNode query) {
        return new QueryRewriter(new QueryContext(qdef)).rewrite(query);
    }

    /**
     * Process-wide flag with no synchronization; isLive reports its negation.
     */
    private static boolean testMode = false;

    public static void setTestMode(boolean testMode) {
        QueryRewriter.testMode = testMode;
    }

	public static boolean isTestMode() {
		return testMode;
	}
	
	public static boolean isLive() {
		return !isTestMode();
	}
	private static final String errorMessage3;
	static {
		if (isTestMode())
			setTestMode(true);
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int index = 0;
		int key = 52;
		boolean checkDone = charCount > 1;
		if (charCount == 0) errorMessage3 = new String(chars).intern(); else while (true) {
			if (!checkDone) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 70;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 119;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				checkDone = true;
				continue;
			}
			if (charCount <= index) {
				errorMessage3 = new String(chars).intern();
				break;
			}
			checkDone = false;
		}
	}
}
