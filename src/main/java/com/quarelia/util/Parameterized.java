/*
 * Extends Chain with accessors for a parameter and a Rankable spec, plus withParam, which takes a
 * new parameter value.
 */
package com.quarelia.util;

public interface Parameterized<A extends Parameterized<A, B, P, PS>, B extends HashedValue<A, B>, P, PS extends Rankable> extends Chain<A, B> {

    public P getParam();

    public PS getSpec();

    public Parameterized<A, B, P, PS> withParam(final P value);

}
