/*
 * Index mapping that passes every index through unchanged.
 */
package com.quarelia;

class IdentityIndexer
  extends TranslatingIndexMapping
{
  final AbstractFilterTable source;
  
  IdentityIndexer(AbstractFilterTable source)
  {
    this.source = source;
  }
  
  @Override
  public int translateIndex(int index)
  {
    // Identity mapping, so index 5 maps to 5.
    return index;
  }
}
