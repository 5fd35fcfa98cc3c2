package com.quarelia;

/**
 * A formula function that describes itself (name, description, syntax, descriptor): the
 * function type {@link Function2} as DateDiffFunction and BooleanOperator name it.
 */
public interface DescribedFunction<T> extends Function2<T> {
}
