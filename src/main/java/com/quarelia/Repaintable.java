/*
 * One-method interface: an implementer answers whether it is repaintable.
 */
package com.quarelia;

public interface Repaintable {
	boolean isRepaintable();
}
