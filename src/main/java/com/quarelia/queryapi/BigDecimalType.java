/*
 * Singleton descriptor whose value type is BigDecimal; it prints as its own simple class name.
 */
package com.quarelia.queryapi;

import java.math.BigDecimal;

class BigDecimalType implements TypedValue2 {

  static BigDecimalType INSTANCE = new BigDecimalType();

  @Override
  public Class getType() {
    return BigDecimal.class;
  }

  @Override
  public String toString() {
    return BigDecimalType.class.getSimpleName();
  }

  private BigDecimalType() {
  }
}
