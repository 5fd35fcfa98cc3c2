/*
 * Pair whose two final fields hold a parameter definition and a value.
 */
package com.quarelia;

public class TaggedValue2 {
  public final ParameterDefinition key;
  public final Object value;

  public TaggedValue2(ParameterDefinition key, Object value) {
    this.key = key;
    this.value = value;
  }
}
