/*
 * Option entry for a ProjectListener owner with ChartKind.GENERAL's title and subtitle and
 * Catalog2's default hint; it keeps OptionBase's defaults, so it is neither primary nor compact.
 */
package com.quarelia.pub;

import com.quarelia.ProjectListener;

class LocaleOption extends OptionBase {

  final ProjectListener owner;

  LocaleOption(ProjectListener owner) {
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
  protected String getHint() {
    return Catalog2.getDefaultHint();
  }

}
