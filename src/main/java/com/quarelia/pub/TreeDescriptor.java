/*
 * Describes an option backed by a ButtonModel2 under the TREE chart kind, which supplies title and
 * subtitle; it reports itself primary and uses the catalog default hint.
 */
package com.quarelia.pub;

import com.quarelia.ButtonModel2;

class TreeDescriptor extends OptionBase {

  TreeDescriptor(final ButtonModel2 source) {
    this.source = source;
  }

  @Override
  public String getTitle() {
    return ChartKind.TREE.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.TREE.getSubtitle();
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

  final ButtonModel2 source;

}
