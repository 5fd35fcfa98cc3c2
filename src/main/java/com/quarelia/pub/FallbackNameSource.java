/*
 * Option that overrides only title and subtitle, both taken from ChartKind.FALLBACK. Every other
 * answer comes from OptionBase.
 */
package com.quarelia.pub;

class FallbackNameSource extends OptionBase {

  @Override
  protected String getSubtitle() {
    return ChartKind.FALLBACK.getSubtitle();
  }
  
  @Override
  protected String getTitle() {
    return ChartKind.FALLBACK.getTitle();
  }


  
  
}
