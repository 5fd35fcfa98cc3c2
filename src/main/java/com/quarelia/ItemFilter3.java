package com.quarelia;

/**
 * Tests whether an expression node is accepted.
 */
public interface ItemFilter3 {
   public boolean accept(ExpressionNode parameter);
}
