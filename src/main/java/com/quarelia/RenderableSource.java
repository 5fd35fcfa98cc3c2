/*
 * A PanelSource that can also supply a CaseInsensitiveName through getRenderable.
 */
package com.quarelia;

public interface RenderableSource extends PanelSource{
  public CaseInsensitiveName getRenderable(); 
}
