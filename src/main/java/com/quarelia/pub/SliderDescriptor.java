/*
 * Describes an option backed by a ViewModel under the SLIDER chart kind, which supplies title and
 * subtitle; it reports itself primary and uses the catalog default hint.
 */
package com.quarelia.pub;

import com.quarelia.ViewModel;

class SliderDescriptor extends OptionBase {

  SliderDescriptor(final ViewModel source) {
    this.source = source;
  }

  @Override
  public String getTitle() {
    return ChartKind.SLIDER.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.SLIDER.getSubtitle();
  }

  @Override
  protected boolean isPrimary() {
    return true;
  }

  @Override
  protected String getHint() {
    return Catalog2.getDefaultHint();
  }

  // Services and subcomponents

  final ViewModel source;

}
