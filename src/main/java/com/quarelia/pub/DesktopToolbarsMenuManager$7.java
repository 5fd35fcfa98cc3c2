package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.DataTable2;

class DesktopToolbarsMenuManager$7 extends LookAndFeelMenuUtils$ApperanceOptTransparentSlider {
  final DesktopAppMenuPanel owner;
  
  DesktopToolbarsMenuManager$7(DesktopAppMenuPanel owner, DataTable2 enableWhen) {
    super(enableWhen);
    this.owner = owner;
  }
  
  @Override
  protected void applyValue(Appearance appearance, double value) {
    appearance.qdAppearance.devicesTransparency = (float)value;
  }
  
  @Override
  protected float readValue(Appearance appearance) {
    return appearance.qdAppearance.devicesTransparency;
  }
}
