package com.quarelia;

import java.util.List;

/**
 * A function that formulas can call. The type parameter is the type of its
 * results. Each function works out the class of its results and evaluates a call
 * (ExpressionNode calls both), and names and describes itself.
 */
public interface Function2<T> {

	/**
	 * The footers that the functions' help texts end with: [0] for the short description, [1] for the long one
	 * (empty until the program sets them).
	 */
	String[] HELP_FOOTERS = { "", "" };

	/** The footer that a function's help text ends with, in its long or its short form. */
	static String helpFooter(boolean longDescription) {
		return HELP_FOOTERS[longDescription ? 1 : 0];
	}

	/**
	 * The class of the results of a call with these (unevaluated) arguments; the node is the call itself.
	 */
	Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException;

	/**
	 * The result of a call with these argument values; the node is the call itself.
	 */
	T evaluate(Object[] arguments, ExpressionNode node) throws Exception;

	/**
	 * The type constraints of the results of a call (the node is the call itself): by default the types of the
	 * class that {@link #resolveType} gives, as ExpressionNode works them out for a function without its own.
	 */
	default DataType resolve(ExpressionNode node) throws EvalException {
		try {
			return ScriptValueConverter.findTypeForClass(resolveType(node.getChildren(), node)).getTypeSet();
		} catch (TypeResolutionException ex) {
			throw new ResolutionException(ex.getMessage(), ex, node);
		}
	}

	/**
	 * The node that stands for a call of the function once it is resolved; a function that doesn't rewrite its
	 * calls leaves the node as it is.
	 */
	default TreeNode2 transform(ExpressionNode node) {
		return node;
	}

	/**
	 * The name by which formulas call the function.
	 */
	default String getName() {
		return getClass().getSimpleName();
	}

	/**
	 * The other name under which the function is looked up (NameIndex indexes an {@link AliasedFunction} under it
	 * too; it differs from the name in case or spelling only), which the function's descriptor carries as its name;
	 * by default the name itself.
	 */
	default String getAlias() {
		return getName();
	}

	/**
	 * The description of the function: the short form for a tooltip, else the full one.
	 */
	default String getDescription(boolean shortForm) {
		return getName();
	}

	/**
	 * How a call of the function is written.
	 */
	default String getSyntax(boolean full) {
		return getName() + "()";
	}

	default String getSummary(boolean full) {
		return getDescription(!full);
	}

	/** The full description of the function. */
	default String getDescription() {
		return getDescription(false);
	}

	/** The help text of the function: by default its full description. */
	default String getHelp() {
		return getDescription(false);
	}

	/** The short description of the function. */
	default String getSummary() {
		return getSummary(false);
	}

	/** The full description, for help. */
	default String describeFull(boolean autoCapitalize) {
		return getDescription(false);
	}

	/**
	 * Whether a call may pass this many arguments; a function without its own rule accepts any count.
	 */
	default boolean acceptsArgCount(int count) {
		return true;
	}

	default String getHelp(Object context) {
		return getSyntax(true) + "\n" + getDescription(false);
	}

	/** The help text of the function, as {@link #getHelp(Object)} gives it where no context is known. */
	default String getHelpText() {
		return getHelp(null);
	}

	/** The name that messages show for the function; by default its name. */
	default String getDisplayName() {
		return getName();
	}

	/** The key under which the function is known; by default its name. */
	default String getKey() {
		return getName();
	}

	/** The label under which the function is listed; by default its name. */
	default String getLabel() {
		return getName();
	}

	/** The group under which the function is listed; null where it belongs to none. */
	default String getGroupName() {
		return null;
	}

	default String describe(boolean full) {
		return getSyntax(full);
	}

	/**
	 * The names of the arguments, for messages.
	 */
	default String[] getArgNames() {
		return new String[0];
	}

	/**
	 * Whether the function always gives results of the same type, whatever its arguments.
	 */
	default boolean hasFixedType() {
		return false;
	}

	/**
	 * Whether a call with these arguments scales (the scalable flag of the function's FunctionMeta); a function
	 * that doesn't overrides this.
	 */
	default boolean isApplicable(ArgumentInfo info) {
		return true;
	}

	/** The same as {@link #isApplicable(ArgumentInfo)}: whether a call with these arguments scales. */
	default boolean acceptsSignature(ArgumentInfo info) {
		return isApplicable(info);
	}

	/**
	 * The descriptor of the function for a call with these arguments (NameIndex binds each function's
	 * name to it). Each function builds its own; this one holds only what every function says of itself.
	 */
	default FunctionMeta createDescriptor(ArgumentInfo info) {
		FunctionMeta meta = new FunctionMeta();
		meta.name = getName();
		meta.shortDescription = getDescription(true);
		meta.fullSyntax = getSyntax(true);
		meta.defaultSyntax = getSyntax(false);
		return meta;
	}
}
