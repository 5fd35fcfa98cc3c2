/*
 * Builds the map-layer controls: check boxes for enabled, background and hide-inactive, and an
 * alpha slider. It also creates a MapNavigator that it adds to the container. loadSettings copies
 * the container's stored ControlConfig into the controls and then pushes the control state onto
 * the navigator through applyToMap. When a user changes a control, the listener callbacks call
 * saveSettings, which stores a new ControlConfig for the container only when it differs from the
 * stored one. The updating flag keeps these two directions apart.
 */
package com.quarelia.standardviews;

import com.quarelia.IDecimalSlider;
import com.quarelia.MenuBase;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.util.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MapLayerOptionsPanel implements ItemListener, ChangeListener
{
  private final ViewContext2 container;
  private final MapNavigator mapView;

  private StyledCheckBoxMenuItem enabledBox;
  private StyledCheckBoxMenuItem backgroundBox;
  private StyledCheckBoxMenuItem hideInactiveBox;

  private IDecimalSlider alphaSlider;
  private JMenu menu;
  
  /**
   * This is true while loadSettings writes stored values into the controls, so the item and change
   * events those writes fire do not save a half-loaded config.
   */
  private boolean updating;

  private static final String[] encodedStrings;

  // Decodes the packed string table: two segments, each a run of length-prefixed entries.
  static {
    // There are eight slots, and buildControls and createAlphaSlider each use indexes 0 to 7
    // exactly once as keys for Messages.get.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u001b';
    int offset = -1;
    int key = 15;
    boolean lastSegment = false;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 12;
            break;
          case 1:
            mask = 79;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 44;
            break;
          case 5:
            mask = 92;
            break;
          default:
            mask = 10;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      // After each entry, the char at the new offset gives the next entry's length. When the first
      // segment runs out, the loop starts again on the second with key 49 and stops once that one
      // ends too.
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (lastSegment) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\f';
      offset = -1;
      key = 49;
      lastSegment = true;
    }
    encodedStrings = strings;
  }

  public MapLayerOptionsPanel(ViewContext2 container)   
  {   
    this.container = container;
    
    // The navigator is made once for each panel and added to the container here, and getMapView
    // returns this same instance.
    this.mapView = new MapNavigator(container);
    container.add(this.mapView);

    buildControls();
  }

//---------------------------------------------------------------------------------------------------//

  private void buildControls()
  {

    String[] strings = encodedStrings;
    // enabledBox gets a listener but is not added to the menu, so callers reach it through
    // getEnabledBox.
    enabledBox = new StyledCheckBoxMenuItem(Messages.get(strings[2]));
    enabledBox.addItemListener(this);

    backgroundBox = new StyledCheckBoxMenuItem(Messages.get(strings[3]));
    backgroundBox.addItemListener(this);

    alphaSlider = createAlphaSlider();
    alphaSlider.addChangeListener(this);

    hideInactiveBox = new StyledCheckBoxMenuItem(Messages.get(strings[0]));
    hideInactiveBox.addItemListener(this);

    menu = new MenuBase(Messages.get(strings[5])); 
    menu.add(backgroundBox);
    // The slider goes into the menu as a menu item labelled with its own message key, placed
    // between the background and hide-inactive boxes.
    menu.add(alphaSlider.createMenuItem(Messages.get(strings[6]), null));
    menu.add(hideInactiveBox);
  }

  private IDecimalSlider createAlphaSlider()
  {

    String[] strings = encodedStrings;

    String message = Messages.get(strings[1]);
    // Alpha runs from 0 to 1 and starts at 0.5 until loadSettings sets the stored value.
    double min = 0;
    double initial = 0.5;
    double max = 1;
    String format = Messages.get(strings[4]);
    String title = Messages.get(strings[7]);
    double step = 0;
    return new IDecimalSlider(message, min, initial, max, format, null, title, step);

  }

//---------------------------------------------------------------------------------------------------//

  public MapNavigator getMapView()
  {
    return mapView;
  }

//---------------------------------------------------------------------------------------------------//

  public boolean isEnabled()
  {
    return enabledBox.isSelected();
  }

  private boolean isShowBackground()
  {
    return backgroundBox.isSelected();
  }

  private float getAlpha()
  {
    // The slider's double is narrowed to float for both setFadeAmount and ControlConfig.alpha.
    return (float) alphaSlider.getValue();
  }

  private boolean isHideInactive()
  {
    return hideInactiveBox.isSelected();
  }

//---------------------------------------------------------------------------------------------------//

  public void loadSettings()
  {
    try {
      // The flag is set inside the try, so the finally clears it even if reading the config or
      // setting a control throws. In that case applyToMap is skipped.
      updating = true;

      ControlConfig config = OverlaySettings.get(container);
      enabledBox.setSelected(config.enabled);
      backgroundBox.setSelected(config.showBackground);
      alphaSlider.setValue(config.alpha);
      hideInactiveBox.setSelected(config.hideInactive);

    } finally {
      updating = false;
    }

    applyToMap();
  }

//---------------------------------------------------------------------------------------------------//

  private void applyToMap()
  {
    // The menu and the navigator are shown or hidden together by the enabled box, so the other
    // options are visible only while the layer is enabled.
    menu.setVisible(isEnabled());

    mapView.setVisible(isEnabled());
    mapView.setDimmed(isShowBackground());
    mapView.setFadeAmount(getAlpha());
    mapView.setAutoHide(isHideInactive());
    mapView.repaint();
    
    // The MAP_VIEW region is updated first and then applied, before the tooltip is refreshed.
    mapView.updateRegion(MapViewType.MAP_VIEW);
    mapView.applyRegion(MapViewType.MAP_VIEW);

    mapView.updateTooltip();
  }

//---------------------------------------------------------------------------------------------------//

  @Override
  public void itemStateChanged(ItemEvent ev)
  {
    if (updating) {
      return;
    }

    int stateChange = ev.getStateChange();
    // Both directions of a toggle save the settings, and any other state change is ignored.
    switch (stateChange) {
      case ItemEvent.SELECTED:
      case ItemEvent.DESELECTED:
        saveSettings();
        break;
    }
  }

//---------------------------------------------------------------------------------------------------//

  @Override
  public void stateChanged(ChangeEvent ev)
  {
    if (updating) {
      return;
    }

    // Every slider change event saves unless loadSettings is running.
    saveSettings();
  }

//---------------------------------------------------------------------------------------------------//

  private void saveSettings()
  {
    // A full config is rebuilt from all four controls, not just the one that changed, and it
    // replaces the stored one only when equals says they differ.
    ControlConfig existing = OverlaySettings.get(container);
    ControlConfig config = new ControlConfig();
    config.enabled = isEnabled();
    config.showBackground = isShowBackground();
    config.alpha = getAlpha();
    config.hideInactive = isHideInactive();
  
    if (!existing.equals(config)) {
      OverlaySettings.store.put(container, config);
    }
  }
  
//---------------------------------------------------------------------------------------------------//

  public void startMap()
  {
    mapView.start();
  }

//---------------------------------------------------------------------------------------------------//

  public void stopMap()
  {
    mapView.stop();
  }
  
//---------------------------------------------------------------------------------------------------//

  public StyledCheckBoxMenuItem getEnabledBox() {
    return enabledBox;
  }

  public JMenu getMenu() {
    return menu;
  }


}
