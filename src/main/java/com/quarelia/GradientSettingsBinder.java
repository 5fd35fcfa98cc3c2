/*
 * Converts gradient settings to and from their stored form. Reading goes through the shared
 * AbstractHueFactory. Writing copies the mid-colour flag and stores each of the three colours as
 * an RGB int.
 */
package com.quarelia;

class GradientSettingsBinder extends AbstractSettingAccessor<GradientSettings> {

  @Override
  protected GradientSettings readFrom(GradientSettingsData b) {
    return AbstractHueFactory.factory.create(b);
  }

  @Override
  protected void writeTo(GradientSettingsData b, GradientSettings d) {
    b.gradMidColourSpecified = d.gradMidColourSpecified;
    b.gradStartColour = d.gradStartColour.getRGB();
    b.gradMidColour = d.gradMidColour.getRGB();
    b.gradEndColour = d.gradEndColour.getRGB();
  }

}
