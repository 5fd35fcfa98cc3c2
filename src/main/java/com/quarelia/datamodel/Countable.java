/*
 * Adds a count accessor to the ExpressionParser contract.
 */
package com.quarelia.datamodel;

public interface Countable extends ExpressionParser {
    int getCount();
}
