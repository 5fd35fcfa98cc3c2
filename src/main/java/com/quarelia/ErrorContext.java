package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * A formula and its parsed tree. The text is parsed against a set of names
 * ({@link NameFilter2}) with {@link FormulaParser}, bound to an evaluator
 * ({@link TreeNode2#bind}) and evaluated with it, as a whole or for one row of
 * the table that the evaluator reads.
 */
public class ErrorContext {

	/**
	 * The text of the formula.
	 */
	public String expression;

	/**
	 * The evaluator that the tree is bound to, or null before binding. For a
	 * table it is a {@link LazyClassResolver}, whose index is the row.
	 */
	public AbstractEvaluator resolver;

	private NameFilter2 names;

	private TreeNode2 tree;

	/** What the evaluations of the formula in this context found: its flag is set once a worker evaluates it. */
	public final Details details = new Details();

	/** The checker of the formula in this context. */
	private final Validator validator = new Validator();

	public ErrorContext(String expression) {
		this.expression = expression;
	}

	/** The options of the evaluations in this context: the error factory of a strict conversion of their values. */
	public final Options options = new Options();

	/** The options of the evaluations in a context (BreakdownResults converts the values with its strict mode). */
	public static final class Options {
		public final ErrorFactory strictMode = new ErrorFactory();
	}

	/** The details of the evaluations in a context: the flag that a worker evaluates it (TimedEvaluator). */
	public static final class Details {
		public final java.util.concurrent.atomic.AtomicBoolean flag = new java.util.concurrent.atomic.AtomicBoolean();
	}

	/**
	 * Checks the formula of a context: a formula that is not bound to a result type is recorded as a failure. The
	 * contexts of an evaluation's workers are merged into its main one.
	 */
	public final class Validator {

		private final List<String> failures = new ArrayList<>();

		public void validate() {
			if (getResultClass() == null) {
				failures.add(expression);
			}
		}

		public void merge(Validator other) {
			failures.addAll(other.failures);
		}
	}

	/** The checker of the formula in this context. */
	public Validator getValidator() {
		return validator;
	}

	/** Completes the binding of the formula: its tree is parsed now where it was not yet. */
	public void complete() throws FormulaException {
		parse();
	}

	private static final String CURRENT = ErrorContext.class.getName();

	private static String[] defaults;

	/**
	 * The guard table that the error formatters read: with none set (the plain
	 * path) each message is formatted in full.
	 */
	public static String[] getDefaults() {
		return defaults;
	}

	/**
	 * The marker of the context that dialogs are shown in. It is never null in
	 * a normal run, so the dialogs' users take their plain path (all buttons
	 * made, the first matching choice kept).
	 */
	public static String current() {
		return CURRENT;
	}

	/**
	 * A copy of the formula, parsed against the same names but bound to no evaluator yet, so that it can be bound
	 * to another context and evaluated there without touching this one.
	 */
	public ErrorContext createEvaluator() {
		final ErrorContext copy = new ErrorContext(expression);
		copy.names = names;
		return copy;
	}

	// --- parsing and binding

	/**
	 * Parses the formula against the names of the table of the context and
	 * binds it to an evaluator that reads that table.
	 */
	public void attach(ProjectContext2 context) throws FormulaException {
		configure(ReferenceResolver.createFor(context.dataContext, context.strict, false),
				new LazyClassResolver(context));
	}

	/**
	 * Parses the formula against the given names and binds it to the given
	 * evaluator.
	 */
	public void configure(NameFilter2 names, AbstractEvaluator evaluator) throws FormulaException {
		setNames(names);
		final TreeNode2 parsed = parse();
		try {
			parsed.bind(evaluator, ValueType6.VALUE);
		} catch (CompileException e) {
			final FormulaException x = new FormulaException(e.getMessage());
			x.initCause(e);
			throw x;
		}
		resolver = evaluator;
	}

	/**
	 * Binds the formula, parsed against the names it has, to another evaluator: the context it is evaluated in
	 * (the group of a grouped view, FilterNode, evaluates a copy made by {@link #createEvaluator()} so).
	 */
	public void setContext(AbstractEvaluator context) throws FormulaException {
		configure(names, context);
	}

	/**
	 * Sets the names that the formula is parsed against; the tree is parsed
	 * again on the next {@link #parse()}.
	 */
	public void setNames(NameFilter2 names) {
		if (names != this.names) {
			this.names = names;
			tree = null;
			resolver = null;
		}
	}

	/**
	 * The parsed tree, parsed now where it was not yet.
	 */
	public TreeNode2 parse() throws FormulaException {
		if (tree == null) {
			if (names == null) {
				throw new IllegalStateException(expression);
			}
			tree = new FormulaParser(names).parse(expression);
		}
		return tree;
	}

	/**
	 * The parsed tree, or null where the formula was not parsed yet.
	 */
	public TreeNode2 getTree() {
		return tree;
	}

	public void setTree(TreeNode2 tree) {
		this.tree = tree;
	}

	/**
	 * The class of the value of the bound formula, or null before binding.
	 */
	public Class getResultClass() {
		return tree == null || resolver == null ? null : tree.getMespType();
	}

	/**
	 * The format for the value of the bound formula in the table's locale, by the class of that value: a date
	 * format for dates, a whole-number format for whole numbers, a number format for other numbers; null for
	 * other values and before binding.
	 */
	public java.text.Format getFormat(DataTable2 table) {
		final Class type = getResultClass();
		if (type == null) {
			return null;
		}
		final com.quarelia.util.FormatSettings settings = table.getLocaleSettings();
		if (java.util.Date.class.isAssignableFrom(type)) {
			return com.quarelia.util.DateFormatCache.forKey(settings).getDateTimeFormat();
		}
		if (type == Long.class || type == Integer.class || type == Short.class || type == Byte.class
				|| type == java.math.BigInteger.class) {
			return java.text.NumberFormat.getIntegerInstance(settings.locale);
		}
		if (Number.class.isAssignableFrom(type)) {
			return java.text.NumberFormat.getNumberInstance(settings.locale);
		}
		return null;
	}

	// --- evaluation

	/**
	 * The value of the bound formula.
	 */
	public Object evaluate() throws EvaluationException {
		if (tree == null || resolver == null) {
			throw new EvaluationException(expression);
		}
		return evaluate(tree, resolver);
	}

	/** The value of the formula for the row of the table; a failed evaluation is data not available yet. */
	public Object getValueAt(DataTable2 table, int row) throws TransientDataException {
		try {
			return evaluate(table, row);
		} catch (EvaluationException e) {
			throw new TransientDataException(e.getMessage(), e);
		}
	}

	/** The value of the formula for the row of the table (see {@link #evaluate(DataTable2, int)}); a failed evaluation is a value that can't be had. */
	public Object getValue(DataTable2 table, int row) throws ValueException {
		try {
			return evaluate(table, row);
		} catch (EvaluationException e) {
			throw new ValueException(e.getMessage(), e);
		}
	}

	/** The value of the bound formula; a failed evaluation is data not available yet. */
	public Object getValue() throws TransientDataException {
		try {
			return evaluate();
		} catch (EvaluationException e) {
			throw new TransientDataException(e.getMessage(), e);
		}
	}

	/**
	 * The value of the formula for one row of a table. A formula that is not
	 * bound yet is bound to the table first.
	 */
	public Object evaluate(DataTable2 table, int row) throws EvaluationException {
		if (resolver == null) {
			try {
				attach(new ProjectContext2(table, false));
			} catch (FormulaException e) {
				throw new EvaluationException(e.getMessage(), e);
			}
		}
		if (resolver instanceof LazyClassResolver) {
			((LazyClassResolver) resolver).index = row;
		}
		return evaluate();
	}

	/**
	 * The value of a bound tree, evaluated with the given evaluator.
	 */
	public static Object evaluate(TreeNode2 tree, AbstractEvaluator evaluator) throws EvaluationException {
		try {
			return tree.evaluate(evaluator);
		} catch (EvalException e) {
			throw new EvaluationException(e.getMessage(), e);
		}
	}

	// --- editing the text

	/**
	 * Writes the new name where the formula names the field with the old name:
	 * bracketed names, and plain names that are no function call.
	 */
	public void renameField(DataTable2 table, String oldName, String newName) {
		if (expression == null) {
			return;
		}
		final ArrayList<Token2> tokens = new FormulaFormatter().tokenize(expression);
		final StringBuilder sb = new StringBuilder();
		boolean changed = false;
		for (int i = 0; i < tokens.size(); i++) {
			final Token2 token = tokens.get(i);
			String text = token.text;
			if (token.type == FormulaFormatter.FIELD_REFERENCE
					&& FormulaFormatter.stripBrackets(text).equalsIgnoreCase(oldName)) {
				text = FormulaFormatter.toFieldReference(newName);
			} else if (token.type == FormulaFormatter.IDENTIFIER && text.equalsIgnoreCase(oldName)
					&& !isCall(tokens, i)) {
				text = FormulaFormatter.escapeName(newName);
			}
			changed |= text != token.text;
			sb.append(text);
		}
		if (changed) {
			expression = sb.toString();
			tree = null;
			resolver = null;
		}
	}

	private static boolean isCall(ArrayList<Token2> tokens, int index) {
		for (int i = index + 1; i < tokens.size(); i++) {
			final Option type = tokens.get(i).type;
			if (type != FormulaFormatter.WHITESPACE && type != FormulaFormatter.NEWLINE
					&& type != FormulaFormatter.COMMENT) {
				return type == FormulaFormatter.OPEN_BRACKET;
			}
		}
		return false;
	}

	// --- the same formula

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ErrorContext
				&& (expression == null ? ((ErrorContext) obj).expression == null
						: expression.equals(((ErrorContext) obj).expression));
	}

	@Override
	public int hashCode() {
		return expression == null ? 0 : expression.hashCode();
	}

	@Override
	public String toString() {
		return expression;
	}
}
