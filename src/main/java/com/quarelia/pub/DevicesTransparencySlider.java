/*
 * Slider that edits the devices transparency of an appearance's qdAppearance, reading the stored
 * float and writing the slider's double back into it.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.DataTable2;

class DevicesTransparencySlider extends AppearanceTransparencySlider {
  final DesktopAppMenuPanel owner;
  
  DevicesTransparencySlider(DesktopAppMenuPanel owner, DataTable2 enableWhen) {
    super(enableWhen);
    this.owner = owner;
  }
  
  @Override
  protected void applyValue(Appearance appearance, double value) {
    // The cast narrows the double to float, so precision beyond float is lost when the value is
    // stored.
    appearance.qdAppearance.devicesTransparency = (float)value;
  }
  
  @Override
  protected float readValue(Appearance appearance) {
    return appearance.qdAppearance.devicesTransparency;
  }
}
