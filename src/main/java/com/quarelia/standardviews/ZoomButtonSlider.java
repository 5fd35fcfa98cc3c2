/*
 * A decimal slider that keeps a reference to the zoom slider button it belongs to; every other
 * constructor argument goes unchanged to DecimalSlider, and fireIfChanged only calls the inherited
 * method.
 */
package com.quarelia.standardviews;

import com.quarelia.Curve;
import com.quarelia.DataTable2;
import com.quarelia.DecimalSlider;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;

class ZoomButtonSlider extends DecimalSlider
{
  final ZoomSliderButton owner;
  
  ZoomButtonSlider(ZoomSliderButton button, String name, PanelSource source, DataTable2 table, Property property, Key2 key, double value, double minimum, double maximum, String label, String format, String units, double step, double scale, Curve curve)
  {
    super(name, source, table, property, key, value, minimum, maximum, label, format, units, step, scale, curve);
    // Assigned after super returns, so owner is still null while the DecimalSlider constructor
    // runs.
    owner = button;
  }
  
  @Override
  public void fireIfChanged()
  {
    super.fireIfChanged();
  }
}
