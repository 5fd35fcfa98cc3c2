/*
 * An interface with no members, usable only as a marker type.
 */
package com.quarelia;

public interface MenuComponentSource {
}
