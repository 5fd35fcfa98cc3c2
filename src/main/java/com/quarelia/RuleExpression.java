/*
 * An abstract Expression subtype over values of type T, adding no members.
 */
package com.quarelia;

public abstract class RuleExpression<T> extends Expression<T> {
}
