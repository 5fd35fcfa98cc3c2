/*
 * Abstract canvas tool for chart views that gets its shape union and edit controller from a
 * ViewContext2 host. Shape hit tests go to the host's shape union, item lookups go to the host,
 * and an extra click commits pending edits through the controller. A static string array shared by
 * all instances is given four empty slots at class load when none is set.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

abstract public class ChartTool extends com.quarelia.standardviews.common.CanvasTool  {
  final ViewContext2 host;
  final EditController input;
  private static String[] sharedStrings;
  static {
    if (getStrings() == null)
      setStrings(new String[4]);
  }
  
  public ChartTool (ViewContext2 host, com.quarelia.standardviews.common.NamedValue2 type, String msg, Cursor cursor) {
    super(host.getShapeUnion(), type, msg, cursor);
    String[] strings = getStrings();
    this.host = host;
    this.input = host.getEditController();
    if (strings == null)
      Bean.setStrings(new String[1]); 
  }
  
  @Override
  protected final boolean handleExtraClick (MouseEvent evt) {
    return this.input.commitEdits();
  }
  
  @Override
  public final Shape shapeAt (Point p) {
    return this.host.getShapeUnion().findShapeAt(p);
  }
  
  @Override
  public final com.quarelia.standardviews.common.AbstractGraphRenderer itemAt (Point p) {
    // With hover turned off in the application settings, no item is reported under the point.
    if (!AppContext2.instance.getSettings().isHoverEnabled())
      return null; 
    return this.host.itemAt((Point2D) p);
  }
  
  @Override
  public final boolean isInteractive() {
    return true;
  }
  
  public static void setStrings (String[] strings) { sharedStrings = strings; }
  
  public static String[] getStrings() { return sharedStrings; }
}
