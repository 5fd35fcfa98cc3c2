/*
 * Puts a hover-plot settings panel inside a menu button and moves settings between that panel and
 * the shared view's hoverPlot options. drawBase loads the options into the panel and drawOverlay
 * saves the panel's state back into them. Change events are forwarded to the context's container.
 * The button's label comes from a string decoded when the class loads.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AzaleaHoverPlotOptions;
import com.quarelia.ChangeEvent2;
import com.quarelia.Container3;
import com.quarelia.HoverPlotPanel;
import com.quarelia.WheelBlockingButton;
import com.quarelia.util.Messages;

import java.util.List;

import javax.swing.JMenu;

public class ChartOwner extends TypedRenderer<AzaleaHoverPlotOptions, DefaultConfig>
{
  private JMenu menu;

  HoverPlotPanel hoverPlotPanel;

  private static final String label;

  static {
    // The label is decoded once, when the class loads, and then shared by every instance.
    char[] value = "".toCharArray();
    int index = 0;
    int key = 115;

    // Characters are XORed with the key and a 7-step mask
    if (value.length > 0) do {
      int mask;
      switch (index % 7) {
        case 0: mask = 47; break;
        case 1: mask = 119; break;
        case 2: mask = 23; break;
        case 3: mask = 17; break;
        case 4: mask = 19; break;
        case 5: mask = 110; break;
        default: mask = 48;
      }

      value[index] = (char)(value[index] ^ (key ^ mask));
      index++;
    }
    while (index < value.length);

    // Interned, so each instance uses the same String object.
    label = new String(value).intern();
  }

	/**
	 * The button has to exist before the panel is added to it, so it is created first.
	 */
	public ChartOwner(ControlBase resource) 
  {
		super(resource, resource.getContext().getSettingsStore().hoverPlotSetting);
    menu=new WheelBlockingButton(Messages.getString(label));
		// The StateListener is handed this renderer, which links panel changes back to it.
		this.hoverPlotPanel=new HoverPlotPanel(new StateListener(this),resource.getContext());
    hoverPlotPanel.setOpaque(false);
		hoverPlotPanel.bindContext(resource.getContext());
    menu.add(hoverPlotPanel);
	}
  /**
   * Adds the single menu button, with the panel inside it, to the caller's list.
   */
  public void addTo(List al) 
  {
		al.add(menu);
  }

  @Override
  protected AzaleaHoverPlotOptions createModel(SharedView sharedView,boolean zoomed)
  {
    return sharedView.hoverPlot;
  }

  @Override
  public void drawBase(SharedView section, AzaleaHoverPlotOptions data)
  {
    this.hoverPlotPanel.loadSettings(data);
  }

  @Override
  public boolean dispatchEvent(ChangeEvent2 change)
  {
    // The cast throws ClassCastException if the context's container is not a Container3.
    return ((Container3) getContext().getContainer()).handleChange(change);
  }
  @Override
  public void drawOverlay(SharedView section, AzaleaHoverPlotOptions data)
  {
    // Writes the panel's current state into the same shared options that drawBase read from.
    this.hoverPlotPanel.saveSettings(data);
  }
}
