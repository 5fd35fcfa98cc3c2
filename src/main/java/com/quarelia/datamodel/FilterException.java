/*
 * Checked exception that adds no state and has only the implicit no-argument constructor.
 */
package com.quarelia.datamodel;

public class FilterException extends Exception {

}
