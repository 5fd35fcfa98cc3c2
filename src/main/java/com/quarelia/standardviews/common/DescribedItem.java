/*
 * Exception that carries only a message string, handed straight to ActionException.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.ActionException;

public class DescribedItem extends ActionException {
	public DescribedItem (String s) { super(s); }
}
