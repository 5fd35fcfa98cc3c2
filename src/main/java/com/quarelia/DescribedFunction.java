package com.quarelia;

/**
 * A formula function that describes itself (name, description, syntax, descriptor): the
 * function type {@link Function2} as DateDiffFunction and BooleanOperator name it.
 */
public interface DescribedFunction<T> extends Function2<T> {

	/**
	 * Whether a call with these arguments is supported (the scalable flag of the function's FunctionMeta):
	 * {@link #isApplicable(ArgumentInfo)} under the name LengthFunction uses.
	 */
	default boolean isSupported(ArgumentInfo info) {
		return isApplicable(info);
	}
}
