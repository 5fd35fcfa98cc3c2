/*
 * A check box that hands its look to a CheckBoxUi delegate. The selected state picks the on or off
 * theme color, together with a flag and a border setting, and updateIcon pushes these to the UI.
 * The constructor and setIcons call updateIcon, and a model change listener is attached with this
 * box. updateUI pushes the last computed style to a replaced delegate, and alpha and gap are
 * forwarded to the UI when set.
 */
package com.quarelia;

public class ICheckBox extends ThemedCheckBox implements MarathonPreserveName {

  private static final String uiClassKey;
  
  private com.quarelia.util.ThemeColor onIcon = ColorStyle.secondaryStyle;
  private com.quarelia.util.ThemeColor offIcon = ColorStyle.primaryStyle;
  private boolean hasIcons = false;
  private boolean borderPainted = false;
  /**
   * Stays null until updateIcon first runs; updateUI skips reapplying the style while it is null.
   */
  private com.quarelia.util.ThemeColor currentIcon = null;
  /**
   * True only when the box is unselected and hasIcons is set.
   */
  private boolean currentFlag = false;
  private float alpha = 1f;
  private int gap = 7;
  private static final String[] strings;

  // Decodes the string table
  static {
    String[] decoded = new String[2];
    int count = 0;
    String source = "";
    char chunkLength = '\u0011';
    int pos = -1;
    // A single source with a fixed key of 54 is used here, and each decoded chunk fills the next
    // slot.
    if (source.length() != 0) while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 16;
            break;
          case 1:
            mask = 88;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 53;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 53;
            break;
          default:
            mask = 67;
            break;
        }
        chars[index] = (char) (chars[index] ^ (54 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < source.length()) {
        chunkLength = source.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
    uiClassKey = strings[1];
  }

  public ICheckBox() {

    super();
    
    getModel().addChangeListener(new SelectionChangeListener(this));

    updateIcon();
    
  }

  @Override
  public String getUIClassID() {
    // Swing's UIManager uses this ID to choose the delegate that the casts to CheckBoxUi rely on.
    return strings[0];
  }

  public int getIconSize() {
    return 14;
  }

  @Override
  public void doClick() {
    ((CheckBoxUi)getUI()).beforeClick();
    super.doClick();
  }

  public void setIcons(com.quarelia.util.ThemeColor on, com.quarelia.util.ThemeColor off, boolean hasIcons, boolean borderPainted) {

    // Identical arguments return early, skipping updateIcon and repaint.
    if (this.onIcon == on && this.offIcon ==  off && this.hasIcons == hasIcons && this.borderPainted == borderPainted) return;

    this.onIcon = on;
    this.offIcon = off;
    this.hasIcons = hasIcons;
    this.borderPainted = borderPainted;

    updateIcon();

    repaint();

  }

  final void updateIcon() {
    
    
    // Example: when selected the style is onIcon with the flag false; when unselected with
    // hasIcons set it is offIcon with the flag true.
    currentIcon = isSelected() ? onIcon : offIcon;
    currentFlag = isSelected() ? false : hasIcons;
    
    ((CheckBoxUi)getUI()).setStyle(currentIcon, currentFlag, borderPainted);

  }

  public void setAlpha(float alpha) {

    // The value is kept on the field and sent to the UI, and repaint shows the change.
    this.alpha = alpha;

    ((CheckBoxUi)getUI()).setAlpha(this.alpha);

    repaint();

  }

  public void setGap(int gap) {

    this.gap = gap;

    ((CheckBoxUi)getUI()).setGap(this.gap);

  }

  @Override
  public void updateUI() {

    super.updateUI();

    // A new delegate from a look-and-feel change gets the last computed style again, but only once
    // updateIcon has run.
    if (currentIcon != null) {
      ((CheckBoxUi)getUI()).setStyle(currentIcon, currentFlag, borderPainted);

    }

  }

}
