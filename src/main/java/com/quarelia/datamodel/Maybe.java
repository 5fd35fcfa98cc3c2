/*
 * Holds an optional Boolean with its list of indices; present tells a result built by of, even one
 * with a null value, apart from empty().
 */
package com.quarelia.datamodel;

import java.util.List;

public class Maybe {

	public final Boolean value;
	public final List<Integer> indices;
	public final boolean present;

	public static Maybe of (final Boolean value, final List<Integer> indices) {
        return new Maybe(value, indices, true);
    }

	public static Maybe empty () {
        return new Maybe(null, null, false);
    }

    private Maybe (final Boolean value, final List<Integer> indices, final boolean present) {
        this.value = value;
        this.indices = indices;
        this.present = present;
    }

}
