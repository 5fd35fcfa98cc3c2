package com.quarelia.queryapi;

/**
 * The type of values whose class is none of the known ones ({@link DataTypes#unknownType}): any object.
 */
class UnknownType implements TypedValue2 {

  @Override
  public Class getType() {
    return Object.class;
  }
}
