/*
 * Option entry held by a Diagnostics2 owner, using ChartKind.GENERAL's title and subtitle and
 * Catalog2's default hint and marked primary; getHint is widened to public here.
 */
package com.quarelia.pub;

import com.quarelia.util.Diagnostics2;

class GridOption extends OptionBase {
  
  final Diagnostics2 owner;
  
  GridOption(Diagnostics2 owner) {
    this.owner = owner;
  }
  
  @Override
  public String getSubtitle() {
    return ChartKind.GENERAL.getSubtitle();
  }
  
  @Override
  public String getTitle() {
    return ChartKind.GENERAL.getTitle();
  }
  
  @Override
  protected boolean isPrimary() {
    return true;
  }
  
  @Override
  public String getHint() {
    return Catalog2.getDefaultHint();
  }
  
}
