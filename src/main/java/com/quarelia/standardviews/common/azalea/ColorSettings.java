/*
 * Builds its child controls and settings through the view type's factory methods and gathers their
 * menu entries. addItems adds the children's items, the addExtraItems hook and a separator only
 * while the feature flag is on, but always runs settings.apply. popupItems is one static array
 * shared by every instance, and AlignmentMenu reads it.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.FeatureFlags;
import com.quarelia.bean.Bean;

import java.util.ArrayList;

import javax.swing.JPopupMenu;

public class ColorSettings<T extends ConfigBase> extends ControlBase<T>
{
  private final AlignmentMenu alignmentMenu;
  private final PanedBreakdownOptions panedBreakdown;
  private final ChartOwner hoverPlotMenu; 
  private final ClickBehaviourOptions clickBehaviour;
	public final StandardViewSettings settings;
  private static Bean[] popupItems;

  static{
    if (getPopupItems()!=null){
      setPopupItems(new Bean[4]);
    }
  }
  
  public ColorSettings(ViewType2 config,AzaleaPane resource) {
		super(resource,null);

    // Each child is made by a factory on the view type and registered through addChild, which also
    // returns it for the field.
    alignmentMenu=addChild(config.getType().createPaintHandler(this));
    panedBreakdown=addChild(config.getType().createRenderer(this));
    hoverPlotMenu=addChild(config.getType().createTool(this));
    clickBehaviour=addChild(config.getType().createCanvas(this));
    this.settings=addChild(config.getType().createInteraction(config,this));
	}

  public void addItems(ArrayList al,ArrayList secondary) 
  {
    if(FeatureFlags.isEnabled()){      
        alignmentMenu.addMenuItems(al);

        panedBreakdown.addItems(al);
        hoverPlotMenu.addTo(al);
        clickBehaviour.addMenuTo(al);
        addExtraItems(al);

        al.add(new JPopupMenu.Separator());
    }
		// Runs even when the flag is off, so the secondary list is always handed to the settings.
		settings.apply(secondary,al);

  }
   
  /**
   * Hook for subclasses to add items after the children's items and before the separator; it does
   * nothing here.
   */
  protected void addExtraItems(ArrayList al) 
  {
    
  }

  /**
   * A static field, so setting it changes the value seen by every ColorSettings and by
   * AlignmentMenu.
   */
  public static void setPopupItems(Bean[] popupItems) {
    ColorSettings.popupItems = popupItems;
  }

  public static Bean[] getPopupItems() {
    return popupItems;
  }
}
