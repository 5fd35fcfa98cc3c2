/*
 * Parses and analyses user formulas for two REST analysis endpoints. compileWith snapshots the
 * input and parses the formula against a name filter from a caller-supplied strategy. When old/new
 * column names are given, it rewrites the formula, schema fields and variables, then reparses.
 * Syntax errors are stored in a Slot rather than thrown. The measure path also runs a full measure
 * analysis. copyResult then moves the parsed tree, the error text and the error positions into the
 * output bean.
 */
package com.quarelia.queryapi;

import com.quarelia.CalculatedField;
import com.quarelia.ErrorContext;
import com.quarelia.EvalException;
import com.quarelia.FormulaException;
import com.quarelia.FormulaSyntaxException;
import com.quarelia.NameFilter2;
import com.quarelia.ThrowingMapper;
import com.quarelia.TreeNode2;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.Locales;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

class FormulaCompiler {

	private static final String message = decode("".toCharArray(), 20);

	// Restores a string stored in encoded form
	private static String decode(char[] chars, int seed) {
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 37;
					break;
				case 4:
					key = 73;
					break;
				case 5:
					key = 125;
					break;
				default:
					key = 95;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Strict mode is switched off on the working copy before parsing. Only FormulaSyntaxException
	 * is caught into slot.listener; other exceptions propagate to the caller.
	 */
	static <INPUT extends FormulaAnalysisInput2> Slot compileWith(INPUT input, Function<INPUT, NameFilter2> contextStrategy) throws ValidatingRestException {
		Slot slot = new Slot();
		// Every later rename edits the copy returned by BeanUtils3.snapshot rather than the input
		// object itself.
		slot.value = BeanUtils3.snapshot(input);
		slot.value.setStrictMode(false);

		// parse error
		try {
			
			// The raw Function cast lets the typed strategy be applied to slot.value, whose
			// declared type is the base input class.
			final NameFilter2 filter = (NameFilter2) ((Function) contextStrategy).apply(slot.value);
			slot.context = parseFormula(filter, slot.value.formula);
			
			// rename column refs
			if (slot.value.oldRefs != null) {
				// oldRefs and newRefs are read as parallel lists: entry k of one pairs with entry
				// k of the other.
				LinkedHashMap<String, String> names = toLowerKeyMap(slot.value.oldRefs, slot.value.newRefs);
				slot.context = renameColumnRefs(filter, slot.context, names);
				// The formula text is regenerated from the renamed tree, so output.formula carries
				// the new names.
				slot.value.formula = slot.context.getComponent();
				
				renameFields(slot.value.inputSchema, names);
				renameColumns(slot.value.variables, names);
				
				// A fresh filter is built from the renamed input, because the first filter knows
				// only the old column names and would not resolve the new ones.
				slot.context = parseFormula((NameFilter2) ((Function) contextStrategy).apply(slot.value), slot.value.formula);
			} 
		} catch (FormulaSyntaxException syntaxError) {
			slot.listener = syntaxError;
		}
		return slot;
	}
	
	static FormulaMeasureAnalysisOutput compile(FormulaMeasureAnalysisInput x) throws ValidatingRestException {
		// The measure endpoint uses the validation context; compileFormula uses the type context
		// instead.
		Slot slot = compileWith(x, (input) -> { return buildSchemaContext(input); });

		// check syntax valid
		if (slot.listener == null) {
			// Validation runs only when parsing succeeded, so slot.context is non-null here.
			try {
				validateFormula((FormulaMeasureAnalysisInput) slot.value, slot.context);
			} catch (FormulaSyntaxException validateError) {
				slot.listener = validateError;
			}
		}
		
		FormulaMeasureAnalysisOutput output = new FormulaMeasureAnalysisOutput();
		copyResult(slot.value.formula, slot, output);
		return output;
	}
	
	static ContentViewFormulaAnalysis compileFormula(FormulaAnalysisInput x) throws ValidatingRestException {
		Slot slot = compileWith(x, (input) -> { return buildTypeContext(input); });
		
		ContentViewFormulaAnalysis output = new ContentViewFormulaAnalysis();
		copyResult(slot.value.formula, slot, output);
		return output;
	}

	static void copyResult(String formula, Slot slot, FormulaAnalysisOutput output) {
		// context stays null when the first parse failed, and then no node is emitted.
		if (slot.context != null) {
			output.node = QueryNodeBuilder.toNode(slot.context);
		}
		
		if (slot.listener != null) {
			output.error = slot.listener.appendContext(formula);
			
			output.errorStartPosition = slot.listener.getStart();
			// A negative position means there is no location. For example, getStart() of -1
			// becomes null in the output.
			if (output.errorStartPosition < 0) {
				output.errorStartPosition = null;
			}
			
			output.errorEndPosition = slot.listener.getEnd();
			if (output.errorEndPosition < 0) {
				output.errorEndPosition = null;
			}
		}
		
		output.formula = formula;
	}
	
	private static NameFilter2 buildTypeContext(FormulaAnalysisInput x) {
		return FormulaAnalyzer.createContext(FieldList.fromDefinition(x.inputSchema), x.variables);
	}

	private static NameFilter2 buildSchemaContext(FormulaMeasureAnalysisInput x) {
		return FormulaAnalyzer.createValidationContext(FieldList.fromDefinition(x.inputSchema), x.variables);
	}

	private static TreeNode2 parseFormula(final NameFilter2 filter, String formula)
	throws FormulaException, ValidatingRestException {
		final ErrorContext context = new ErrorContext(formula);
		context.setNames(filter);
		final TreeNode2 parsed = context.parse();
		// A null tree from the parser is reported as a ValidatingRestException with a fixed
		// message, not as a syntax error.
		if (parsed == null) {
			throw new ValidatingRestException(message);
		} 
		return parsed;
	}
	
	/**
	 * Keys are lowercased with Locales.DEFAULT so matching is case-insensitive, while target names
	 * keep their case. If two old names lowercase alike, the later target wins but keeps the first
	 * entry's position. to must be at least as long as from.
	 */
	private static LinkedHashMap<String, String> toLowerKeyMap(ArrayList<String> from, ArrayList<String> to) {
		LinkedHashMap<String, String> names = new LinkedHashMap<>();
		for (int k=0;  k < from.size();  k++) {			
			names.put(from.get(k).toLowerCase(Locales.DEFAULT), to.get(k));			
		}
		return names;
	}
	
	private static TreeNode2 renameColumnRefs(final NameFilter2 filter, TreeNode2 item, final LinkedHashMap<String, String> names) throws EvalException {
		// Each mapping makes its own pass over the whole tree, in insertion order.
		for(Map.Entry<String, String> e : names.entrySet()) {
			item = item.transformChildren((ThrowingMapper<FormulaSyntaxException>) (child)->{
				if(child instanceof CalculatedField) {
					CalculatedField cf = (CalculatedField)child;
					if(cf.getName().toLowerCase(Locales.DEFAULT).equals(e.getKey())) {
						// The matching reference is rebuilt under the new name through the same
						// filter, keeping its enabled flag.
						child = child.appendChild(CalculatedField.create(filter, e.getValue(), cf.isEnabled()));
					}
				}
				return child;
			});
		}
		return item;
	}

	private static void renameFields(SchemaFieldsQueryOutput inputSchema, LinkedHashMap<String, String> names) {
		// Passes run per mapping, so renames can chain. For example, a->b then b->c renames a
		// field named "a" to "b" on the first pass and to "c" on the second.
		for(Map.Entry<String, String> e : names.entrySet()) {
			for(SchemaField i: inputSchema.fields) {
				if(i.name.toLowerCase(Locales.DEFAULT).equals(e.getKey())) {
					i.name = e.getValue();
				}
			}
		}
	}
	
	private static void renameColumns(ArrayList<FormulaVariable> variables, LinkedHashMap<String, String> names) {
		for(Map.Entry<String, String> e : names.entrySet()) {
			for(FormulaVariable i: variables) {
				if(i.name.toLowerCase(Locales.DEFAULT).equals(e.getKey())) {
					i.name = e.getValue();
				}
			}
		}
	}

	private static void validateFormula(FormulaMeasureAnalysisInput x, TreeNode2 parsed) throws FormulaSyntaxException, FormulaException {
		try {
			// validate by analysing the formula as a measure; analysis errors become formula errors
			final QueryMeasure measure = new QueryMeasure();
			// The analysis works on the formula text, so it is the renamed text when renames were
			// applied.
			measure.formula = x.formula;
			FieldList inputFields = FieldList.fromDefinition(x.inputSchema);
			FormulaAnalyzer.analyzeMeasure(measure, inputFields, x.variables);
		} catch (QueryApiError e) {
			// A wrapped syntax error is rethrown unwrapped so it keeps its own positions. Any
			// other analysis error becomes a FormulaException spanning the parsed tree's
			// firstPrefix to firstSuffix.
			if (e.getCause() instanceof FormulaSyntaxException) {
				throw (FormulaSyntaxException)e.getCause();
			}
			throw new FormulaException(e.getMessage(), parsed.firstPrefix(), parsed.firstSuffix());
		}
	}
	
	
}
