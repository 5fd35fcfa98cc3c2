/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.quarelia.standardviews;

public abstract class AbstractMarker {

}
