/*
 * Holds one SourceDefinition in a public final field set at construction.
 */
package com.quarelia.dm._legacy;

public class SourceHolder {
  public final SourceDefinition source;
  public SourceHolder(SourceDefinition source) {
    this.source = source;
  }
}
