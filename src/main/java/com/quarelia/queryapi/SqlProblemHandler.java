/*
 * Turns certain SQL errors from running a query into QueryException3 errors that list the formulas
 * that may have caused them. handle asks the dialect whether the exception is a division by zero
 * or an invalid power. findFormulas then visits the MappedQuery nodes in the query tree and keeps
 * each formula mapping whose reparsed expression tree contains a matching node. hasProblem
 * performs that reparse against the field list resolved from the query's input.
 */
package com.quarelia.queryapi;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.FormulaException;
import com.quarelia.FormulaParseException;
import com.quarelia.TreeNode2;
import com.quarelia.PowerOperator;
import com.quarelia.PowerFunction;
import com.quarelia.ExpressionNode;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class SqlProblemHandler implements SqlExceptionHandler {

	private final QueryNode formulas;
	private QueryDefinition resolver;

	public SqlProblemHandler(QueryNode formulas, QueryDefinition resolver) {
		// Both dependencies are required; a null argument throws NullPointerException here rather
		// than later in handle.
		this.formulas = Objects.requireNonNull(formulas);
		this.resolver = Objects.requireNonNull(resolver);
	}

	@Override
	public void handle(SQLException e, AbstractDialect dialect) throws QueryException3 {
		// Division by zero is blamed on formulas containing a self-nullable node; with no match,
		// control falls through to the power check, and if that also finds nothing the method
		// returns without throwing.
		if (dialect.isDivisionByZero(e)) {
			List<String> formulaList = findFormulas(n -> n.isSelfNullable());

			if (!formulaList.isEmpty())
				throw QueryException3.ofMessageList(e, formulaList, strings[1]);
		}

		if (dialect.isInvalidPower(e)) {
			List<String> formulaList = findFormulas(n -> 
					n instanceof PowerOperator || (n instanceof ExpressionNode && 
					((ExpressionNode) n).lookupFunction() instanceof PowerFunction));

			if (!formulaList.isEmpty())
				throw QueryException3.ofMessageList(e, formulaList, strings[0]);
		}
	}

	private List<String> findFormulas(Predicate<TreeNode2> predicate) {
		List<String> list = new ArrayList<>();

		// Only the third handler is set, so only MappedQuery nodes contribute; list.contains keeps
		// each formula text once, in first-found order, even when several mappings share it.
		new VisitorChain().setThirdHandler((MappedQuery query) -> {
			query.mappings.stream()
					.filter((m) -> m.isFormulaExpression() && hasProblem(query, m, predicate))
					.forEach((m) -> {
						String formula = m.getFormulaExpression().formula;

						if (!list.contains(formula))
							list.add(formula);
					});
		}).visit(formulas);

		return list;
	}

	private boolean hasProblem(MappedQuery query, FieldMapping mapping, Predicate<TreeNode2> predicate) {
		try {
			FieldList fields = resolver.resolveRoot(query.input);

			TreeNode2 root = QueryHelper2.runQuery(
					mapping.getFormulaExpression().formula, query, fields).first;

			return root.find(predicate) != null;
		} catch (FormulaException | ValidatingRestException e) {
			ErrorReporter2.report(e, strings[2]);
			return false;
		}
	}

	/**
	 * Indexed by use: 0 for the invalid-power error, 1 for the division-by-zero error, 2 for the
	 * reported parse failure.
	 */
	private static final String[] strings;

	// Decodes the packed string table.
	static {
		String packed = "";
		String[] decoded = new String[3];
		int count = 0;
		int length = packed.length();
		// Same chunked XOR scheme as in SingleSchemaBean, with its own first chunk length and key
		// cycle.
		int chunkLength = 27;
		int offset = 0;
		if (length > 0) while (true) {
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
				case 0: key = 45; break;
				case 1: key = 97; break;
				case 2: key = 53; break;
				case 3: key = 90; break;
				case 4: key = 123; break;
				case 5: key = 82; break;
				default: key = 26; break;
				}
				chars[i] = (char) (chars[i] ^ (62 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= length)
				break;
			chunkLength = packed.charAt(offset);
			offset++;
		}
		strings = decoded;
	}

}
