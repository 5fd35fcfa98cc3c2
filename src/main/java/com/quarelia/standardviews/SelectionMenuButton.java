/*
 * A value menu whose button shows the selected value and whose choices are the names of the alerts
 * view table's columns. Its popup adds, after a separator, an item handled by a
 * RefreshActionListener3 on this object. selectCurrentValue prompts for a name, adds it as a
 * choice if it is new and selects it. The button text follows the selection through updateText,
 * which valueChanged and both selection paths call.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseValueItem;
import com.quarelia.StyledButton;
import com.quarelia.WheelMenuItem;
import com.quarelia.pub.NameEntryPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SelectionMenuButton extends BaseValueItem
{
  public AlertsPanelView view;
  private StyledButton button;
  
  public SelectionMenuButton( AlertsPanelView v, final String current) {
    this.view = v;
    
    // A fixed-width component with the white style becomes the button given to the base class.
    final com.quarelia.StyledButton textButton = new FixedWidthComponent(this);
    textButton.applyWhiteStyle();
    button = textButton;
    
    setButton((AbstractButton) button);
    
    List values = new ArrayList();
    for( int i=0; i < view.getTable().getColumnCount(); i++) {
      // Each position i is mapped through findColumn before the name is read, so the choices
      // follow that mapping rather than raw column order.
      final int idx = view.getTable().findColumn(view.getTable(), i);
      values.add(view.getTable().getColumn(idx).getName());
    }
    setValues(values);

    // The initial selection is made only after the values are set, so current can match one of the
    // column names.
    setSelectedValue((Object) current);
    updateText();
  }
  
  public StyledButton getButton() {
    return button;
  }

  @Override
  protected void buildPopup(JPopupMenu popup)
  {
    super.buildPopup(popup);
    
    popup.addSeparator();
    
    JMenuItem item = new WheelMenuItem(com.quarelia.util.Messages.getString(label));
    item.addActionListener(new RefreshActionListener3(this));
    popup.add(item);    
  }

  @Override
  protected void valueChanged()
  {
    updateText();
  }
  
  private void updateText() {
    Object value = getSelectedValue();
    // A null selection leaves the previous text on the button.
    if( value != null) {
      button.setText(value.toString());
    }
  }
  
  public void selectCurrentValue() {
    final String value = NameEntryPanel.promptNewName(button, view.getTable().getTable());
    
    // A name that is already a choice is not added again; it is only selected.
    if( !getValues().contains(value)) {  
      addValue((Object)value);
    }
    
    setSelectedValue((Object)value);
    updateText();
  }
  
  private static final String label = decode("", 115);

  // Unmasks the packed string constant
  private static String decode(String masked, int key)
  {
    // Empty input is returned as is, because the do-while below would otherwise read index 0 of an
    // empty array.
    if (masked.isEmpty()) return masked;
    char[] chars = masked.toCharArray();
    int index = 0;
    do
    {
      // XOR with the key and a mask that repeats every seven positions; applying the same XOR
      // twice gives back the input.
      chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  private static int mask(int index)
  {
    switch (index % 7)
    {
      case 0:
        return 7;
      case 1:
        return 116;
      case 2:
        return 82;
      case 3:
        return 9;
      case 4:
        return 109;
      case 5:
        return 114;
      default:
        return 66;
    }
  }
}
