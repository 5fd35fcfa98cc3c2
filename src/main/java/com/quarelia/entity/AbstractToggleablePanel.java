/*
 * Extends the item panel with a status label and a pair of enable and disable buttons for a
 * ToggleableItem, shown only when showWidgets is set. buildComponents adds the widgets to row.
 * refresh then recolours the label, rewrites its text from the item's status and leaves usable
 * only the button that would change the state. enable and disable change the item only when its
 * state differs, and they print any failure instead of rethrowing it. Button captions and icons
 * come from the LABELS table filled by the static initializer.
 */
package com.quarelia.entity;

import com.quarelia.BaseLabel;
import com.quarelia.Callback4;
import com.quarelia.DialogConstants;
import com.quarelia.StyledButton;
import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Dimension;

import javax.swing.Box;

public abstract class AbstractToggleablePanel<T extends ToggleableItem> extends AbstractItemPanel<T> {
  
  protected BaseLabel valueLabel;
  private StyledButton enableButton;
  private StyledButton disableButton;
  /**
   * This is fixed at construction and tested by both buildComponents and refresh, so valueLabel
   * and the two buttons are only created and used when it is true.
   */
  protected final boolean showWidgets;
  
  protected AbstractToggleablePanel(T model, boolean showWidgets) {
    super(model);
    this.showWidgets = showWidgets;
  }
  
  protected AbstractToggleablePanel(T model, Callback4 callbacks, boolean showWidgets) {
    super(model, callbacks);
    this.showWidgets = showWidgets;
  }

  @Override
  protected void release() {
  }

  @Override
  protected void refresh() {
    super.refresh();
    // The widget fields are assigned only by buildComponents under this same flag. refresh must
    // therefore run after buildComponents, and with showWidgets false the fields stay null and are
    // never read.
    if (showWidgets) {
      valueLabel.setForeground(item.isEnabled() ? DialogConstants.ENABLED_COLOR : DialogConstants.DISABLED_COLOR);
      valueLabel.setText(item.getStatus().toString());
      
      // Exactly one button is usable at a time: an enabled item can only be disabled and a
      // disabled item can only be enabled.
      enableButton.setEnabled(!item.isEnabled());
      disableButton.setEnabled(item.isEnabled());
    }
  }

  @Override
  protected void buildComponents() {
    final Bean[] beans = AbstractItemPanel.getBeans();
    if (showWidgets) {
      valueLabel = createLabel(item.getStatus().toString());
      // A fixed 120 by 20 preferred size keeps the label's width from following the length of the
      // status text.
      valueLabel.setPreferredSize(new Dimension(120, 20));
      row.add(valueLabel);
      enableButton = createEnableButton();
      row.add(enableButton);
      disableButton = createDisableButton();
      row.add(disableButton);
      if (beans != null) {
        return;
      }
    }
    row.add(Box.createHorizontalStrut(230));
  }

  private StyledButton createDisableButton() {
    // The caption comes from LABELS[3] through Messages and the icon from LABELS[1]. The enable
    // button uses indices 2 and 0 instead.
    StyledButton button = new StyledButton(Messages.get(LABELS[3]), IconLoader.getIcon(LABELS[1]));
    button.addActionListener(new ValueChangeListener(this));
    button.applyBlueStyle();
    return button;
  }



  private StyledButton createEnableButton() {
    StyledButton button = new StyledButton(Messages.get(LABELS[2]), IconLoader.getIcon(LABELS[0]));
    button.addActionListener(new EnableListener(this));
    button.applyBlueStyle();
    return button;
	}
  
  protected void enable() {
    if (!item.isEnabled()) {
      try {
        // Exceptions from the item are printed and swallowed, so the caller gets no signal that
        // the item may have kept its old state.
        item.enable();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  protected void disable() {
    if (item.isEnabled()) {
      try {
        item.disable();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  private static final String[] LABELS;
  // decodes the packed string tables, chunk by chunk
  static {
    // Four slots are filled in order. Each chunk's length is the character just after the previous
    // chunk, and only the first length is fixed. Every character is XORed with key and with one of
    // seven values chosen by its index mod 7, and the result is interned into the next slot. When
    // the first packed string runs out, the block switches once to a second string with its own
    // first length and key, and stops after that one.
    String[] strings = new String[4];
    int stringIndex = 0;
    String string = "";
    int length = string.length();
    char stopChar = (char) (18);
    int offset = -1;
    int key = 74;
    boolean secondPart = false;
    if (length > 0) do {
      offset++;
      char[] crypted = string.substring(offset, offset + stopChar).toCharArray();
      int i = -1;
      do {
        int n = crypted[++i];
        n ^= key;
        switch (i % 7) {
          case 0:
            n ^= 23;
            break;
          case 1:
            n ^= 92;
            break;
          case 2:
            n ^= 24;
            break;
          case 3:
            n ^= 116;
            break;
          case 4:
            n ^= 123;
            break;
          case 5:
            n ^= 57;
            break;
          default:
            n ^= 82;
        }
        crypted[i] = (char) n;
      } while (i < crypted.length - 1);

      strings[stringIndex++] = new String(crypted).intern();
      if ((offset += stopChar) < length) {
        stopChar = string.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // the remaining strings come from a second packed string with its own key
      string = "";
      length = string.length();
      stopChar = (char) (5);
      offset = -1;
      key = 124;
      secondPart = true;
    } while (true);
    LABELS = strings;
  }

}
