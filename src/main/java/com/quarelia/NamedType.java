package com.quarelia;

/**
 * Instances of this class define a name for a type.
 */
public final class NamedType {
  
  public final TypeDescriptor type;
  public final String name;
  
  public NamedType(TypeDescriptor type, String name) {
    this.type = type;
    this.name = name;
  }

  @Override
  public String toString() {
    return this.name;
  }

}
