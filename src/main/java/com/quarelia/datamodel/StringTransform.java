/*
 * Turns a custom option item and an input string into a new string, and may throw the checked
 * exception type E.
 */
package com.quarelia.datamodel;

@FunctionalInterface
interface StringTransform<E extends Exception> {

    String transform(CustomOptionItemMeta item, String input) throws E;

}
