package com.quarelia;

import java.util.Set;
import java.util.TreeSet;

/**
 * The object that a script reads a table through. It is bound in the script's context under its variable name
 * (ScriptFunction binds the view of the formula, ScriptQuery each of its inputs), and the internal code that goes
 * before the script declares a function for each name that the script may read, which reads the name's value through
 * the bound object ({@link #addFunctionDefinitions}).
 */
public class StatsAwtListener {

	/** The table whose names the script reads. */
	private final DataTable2 table;

	/** The names that the script may read: the reserved names (first group) and the fields (second group). */
	private final NameFilter2 names;

	/** Reads the value of a name: the evaluator of the formula, or the resolver of the input's references. */
	private final AbstractEvaluator evaluator;

	/** The variable that the object is bound under in the script's context. */
	private final String variable;

	/** The node whose references the script reads; null for none. */
	private final TreeNode2 node;

	public StatsAwtListener(DataTable2 table, NameFilter2 names, AbstractEvaluator evaluator, String variable, TreeNode2 node) {
		this.table = table;
		this.names = names;
		this.evaluator = evaluator;
		this.variable = variable;
		this.node = node;
	}

	/** The table whose names the script reads. */
	public DataTable2 getTable() {
		return table;
	}

	/** The variable that the object is bound under. */
	public String getVariable() {
		return variable;
	}

	/** The names that the script may read through this object. */
	public Set<String> getNames() {
		return names == null ? new TreeSet<String>() : names.allNames();
	}

	/** The value of a name for the script, as the evaluator reads the reference. */
	public Object get(String name) throws EvaluationException {
		return evaluator.evaluateReference(name, node);
	}

	/** Opens the internal code that goes before a script: a comment line that marks where it starts. */
	public static void addStartInternalCodeComments(StringBuilder code) {
		code.append("/* internal code start */\n");
	}

	/** Closes the internal code that goes before a script: a comment line that marks where the script starts. */
	public static void addEndInternalCodeComments(StringBuilder code) {
		code.append("/* internal code end */\n");
	}

	/** The functions that the functions declared on a reference share ({@link #addFunctionDefinitions}). */
	public static String getInternalFunctions() {
		return "function __read(source, name) { return function () { return source.get(name); }; }\n";
	}

	/**
	 * Declares a function for each name of the filter, which gives the name's value read through the object bound
	 * under {@code variable}: on the script's global object where {@code global} is set, else as members of a new
	 * object named {@code reference} (those use {@link #getInternalFunctions()}). The fields are declared, and the
	 * reserved names too where {@code reserved} is set.
	 */
	public static void addFunctionDefinitions(NameFilter2 names, StringBuilder code, String reference, String variable, boolean global, boolean reserved) {
		final Set<String> declared = new TreeSet<String>(names.secondGroup);
		if (reserved) {
			declared.addAll(names.firstGroup);
		}
		final boolean onGlobal = global || reference == null;
		if (!onGlobal) {
			code.append("var ").append(reference).append(" = {};\n");
		}
		for (final String name : declared) {
			final String quoted = quote(name);
			if (onGlobal) {
				code.append("this[").append(quoted).append("] = function () { return ").append(variable).append(".get(").append(quoted).append("); };\n");
			} else {
				code.append(reference).append('[').append(quoted).append("] = __read(").append(variable).append(", ").append(quoted).append(");\n");
			}
		}
	}

	/** The name as a script string literal. */
	private static String quote(String name) {
		final StringBuilder quoted = new StringBuilder("\"");
		for (int i = 0; i < name.length(); i++) {
			final char c = name.charAt(i);
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < ' ') {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}
}
