/*
 * Checked exception with no members beyond the default constructor.
 */
package com.quarelia.standardviews;

public class ViewException extends Exception {
}
