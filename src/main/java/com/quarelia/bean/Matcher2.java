/*
 * Declares a self-typed matching test between two members of the same matcher family.
 */
package com.quarelia.bean;

public interface Matcher2<T extends Matcher2>
{
    boolean matches(T that);
}
