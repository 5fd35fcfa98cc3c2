/*
 * Declares LayoutModel, a public generic interface with no members.
 */
package com.quarelia;

public interface LayoutModel<T> {
}
