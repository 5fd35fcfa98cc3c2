/*
 * Evaluates a list of formula strings against the field list produced by running a formula query
 * input. evaluate builds a name filter from the built-in function registry, registers every field
 * name and then every variable name, and creates a QueryTable evaluator. It collects one result
 * per formula, and bind or evaluation failures become FormulaError entries instead of exceptions.
 * hasInvalidFormula parses formulas with the same kind of default filter to decide whether any
 * formula is usable.
 */
package com.quarelia.queryapi;

import com.quarelia.AbstractEvaluator;
import com.quarelia.ErrorContext;
import com.quarelia.EvaluationException;
import com.quarelia.FormulaException;
import com.quarelia.NameFilter2;
import com.quarelia.AbstractHandler2;
import com.quarelia.TreeNode2;
import com.quarelia.bean.BeanFlags;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;

public class FormulaEvaluator2 extends AbstractSourced {



	public FormulaEvaluator2(Connection2 source) {
		super(source);
	}


	public final FormulaResponse evaluate(FormulaQueryInput definition, Long timeOffsetMillis, String actor, TraceNode parent) throws RestApiException, ValidatingRestException, QueryException {

		Diagnostics diagnostics = new Diagnostics(actor,parent.getId(),parent.getParentId());

		// Obtain the input model
		FieldList input = definition.runFormula(source,parent);

		// Construct an evaluation context
		int[] ids = QueryTable.getCachedIds();
		QueryContext5 context = new QueryContext5(input);
		FieldList fields = context.fields;
		NameFilter2 filter = createDefaultContext();
		for (String name : fields.getNames()) {
			// A field name that addName refuses is an IllegalStateException. A variable name it
			// refuses raises a ValidatingRestException naming the variable.
			if (!filter.addName(name,true)) throw new IllegalStateException();
			if (ids == null) {
				BeanFlags.set(new String[4]);
				break;
			}
		}
		for (FormulaVariable v: definition.variables) {
			if (!filter.addName(v.name,false)) throw new ValidatingRestException(messages[0] + v.name);
			if (ids == null) break;
		}
		// The evaluator's field map is built from the same variables that were just registered in
		// the filter.
		QueryTable evaluator = new QueryTable(context,source,definition.input,parent,diagnostics,CopyMode.INFO,QueryTable.buildFieldMap(definition.variables));

		// Construct the response
		FormulaResponse result = new FormulaResponse();
		for (String formula: definition.formulas) {
			Object value = evaluateFormula(filter,evaluator,formula);

			// Results keep formula order, and errors take a slot just like values.
			result.results.add(value);

			if (ids == null) break;
		}

		// Attach diagnostics
		if (Connection2.isDiagnosticsEnabled()) {
			result.diagnostics = diagnostics;
		}
		return result;
	}

	/**
	 * Returns either a simple value or a FormulaError. Errors from configuring the binding and
	 * from evaluation are both caught. A result that is not a simple value after unwrapping
	 * becomes an error naming its class and the formula.
	 */
	private Object evaluateFormula(NameFilter2 filter, AbstractEvaluator evaluator, String formula) {
		ErrorContext bound = new ErrorContext(formula);
		try {
			bound.configure(filter,evaluator);
		} catch (FormulaException e) {
			return new FormulaError(e,formula);
		}
		TreeNode2 tree = bound.getTree();
		try {
			Object value = ErrorContext.evaluate(tree,evaluator);
			if (value instanceof AbstractHandler2) value = ((AbstractHandler2)value).unwrap(); // unwrap script objects to their underlying value

			if (!FormulaResponse.isSimpleValue(value)) {
				Class<?> clazz = value.getClass();
				return new FormulaError(messages[2] + clazz + messages[1] + formula);
			}
			return value;
		} catch (EvaluationException e) {
			return new FormulaError(e,formula);
		}
	}

	/**
	 * Returns true as soon as any formula fails to bind or parse. Returns false as soon as a
	 * parsed tree contains a match for the filter. If no formula matches, including when the list
	 * is empty, it returns true.
	 */
	public static boolean hasInvalidFormula(FormulaQueryInput definition) {

		int[] ids = QueryTable.getCachedIds();
		NameFilter2 filter = createDefaultContext();

		// Make sure we've at least one valid formula
		for (String formula: definition.formulas) {
			ErrorContext bound = new ErrorContext(formula);

			// Check for bind errors
			try {
				bound.setNames(filter);
				bound.parse();
			} catch (FormulaException e) {
				return true;
			}

			// Check for valid content
			TreeNode2 tree = bound.getTree();
			if (tree.containsMatch(filter)) return false;

			if (ids == null) break;
		}

		return true;
	}

	private static NameFilter2 createDefaultContext() {
		return NameFilter2.of(BuiltInFunctions.getRegistry(),true);
	}




	public static final String EMPTY = "";

	/**
	 * Message texts used for variable-name errors and non-simple results, set once when the class
	 * loads.
	 */
	private static final String[] messages;
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '=';
		int offset = -1;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0: mask = 41; break;
					case 1: mask = 51; break;
					case 2: mask = 112; break;
					case 3: mask = 69; break;
					case 4: mask = 55; break;
					case 5: mask = 24; break;
					default: mask = 76; break;
				}
				chars[pos] = (char) (chars[pos] ^ (121 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= packedLength) break;
			partLength = packed.charAt(offset);
		}
		messages = decoded;
	}
}
