package com.quarelia;

import com.quarelia.util.LocalizedException2;
import java.util.List;

/**
 * Base of a formula function whose arguments are given as {@link ArgumentSpec}s in an
 * argument registry and whose result type T is fixed by the subclass (TimeZoneOffsetFunction).
 * The subclass names its result class ({@link #returnType}) and evaluates a call with the
 * evaluator at hand; this base gives the name, syntax and support answers built from the specs.
 */
public abstract class TypedArgumentFunction<T> implements Function2<T> {

	/** The function's argument specifications, in argument order. */
	protected final PropertyRegistry arguments;

	protected TypedArgumentFunction(final PropertyRegistry arguments) {
		this.arguments = arguments;
	}

	/** The category of the function, as shown in function lists. */
	public abstract String getCategory();

	/** The class of the result for the given argument result classes. */
	protected abstract Class<T> returnType(final Class[] argReturnTypes);

	/** Evaluates a call with its argument values. */
	protected abstract T evaluate(final Object[] args, final ExpressionNode cr, final AbstractEvaluator evaluator) throws EvaluationException, LocalizedException2;

	/** The result class for the result classes of the call's arguments. */
	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) {
		final Class[] argReturnTypes = new Class[arguments.size()];
		for (int i = 0; i < argReturnTypes.length; i++) {
			argReturnTypes[i] = arguments.get(i).getMespType();
		}
		return returnType(argReturnTypes);
	}

	/** Evaluates a call with the evaluator of the call's node. */
	@Override
	public T evaluate(final Object[] args, final ExpressionNode node) throws EvaluationException, LocalizedException2 {
		return evaluate(args, node, node.context);
	}

	/** The argument specifications of the function. */
	public ArgumentSpec<?>[] getParameters() {
		return arguments.getParameters();
	}

	/** The call syntax: the name and the argument names, optional ones in brackets, with the types when full. */
	public String signature(final boolean full) {
		final StringBuilder sb = new StringBuilder(getName()).append('(');
		final ArgumentSpec<?>[] params = getParameters();
		for (int i = 0; i < params.length; i++) {
			if (i > 0) sb.append(", ");
			final String arg = full ? params[i].name + " " + params[i].describeTypes() : params[i].name;
			sb.append(params[i].optional ? "[" + arg + "]" : arg);
		}
		return sb.append(')').toString();
	}

	/** Whether the function can be used for the given argument context. */
	public boolean isSupported(final ArgumentInfo info) {
		return isApplicable(info);
	}

	@Override
	public String getSyntax(final boolean full) {
		return signature(full);
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		final ArgumentSpec<?>[] params = getParameters();
		int required = 0;
		for (ArgumentSpec<?> p : params) {
			if (!p.optional) required++;
		}
		return count >= required && count <= params.length;
	}
}
