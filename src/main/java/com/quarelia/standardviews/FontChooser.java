package com.quarelia.standardviews;

import com.quarelia.CheckBoxWidget;
import com.quarelia.DropdownMenuButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.WrapperPane;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The tag cloud's font choice: a pane of check boxes, one for each font family installed on this machine. The tags
 * are drawn in a random one of the checked fonts (TagCloudLayout); none checked draws them in the view's font.
 */
class FontChooser extends WrapperPane implements ItemListener
{
  final TagCloudStyleEditor owner;
  private CheckBoxWidget widget;
  private boolean updating;

  FontChooser(TagCloudStyleEditor owner)
  {
    super(false);
    this.owner = owner;
    String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    for (int i = 0; i < families.length; i++)
    {
      JCheckBox box = new ThemedCheckBox(families[i]);
      box.setFont(new Font(families[i], Font.PLAIN, box.getFont().getSize()));
      box.addItemListener(this);
      addItem(box);
    }
  }

  /** The button that shows the checked fonts' names. */
  public CheckBoxWidget createWidget()
  {
    widget = new CheckBoxWidget();
    updateWidget();
    return widget;
  }

  /** The drop-down that opens this pane from the given widget. */
  public DropdownMenuButton createDropdown(CheckBoxWidget widget)
  {
    return createMenuEntryFor(widget);
  }

  public String[] getFontNames()
  {
    List names = new ArrayList();
    for (Iterator i = getWrappedComponents().iterator(); i.hasNext(); )
    {
      JComponent c = (JComponent) i.next();
      if (c instanceof JCheckBox && ((JCheckBox) c).isSelected())
      {
        names.add(((JCheckBox) c).getText());
      }
    }
    return (String[]) names.toArray(new String[names.size()]);
  }

  public void setFontNames(String[] fontNames)
  {
    updating = true;
    try
    {
      for (Iterator i = getWrappedComponents().iterator(); i.hasNext(); )
      {
        JComponent c = (JComponent) i.next();
        if (c instanceof JCheckBox)
        {
          JCheckBox box = (JCheckBox) c;
          boolean selected = false;
          for (int j = 0; j < fontNames.length && !selected; j++)
          {
            selected = box.getText().equals(fontNames[j]);
          }
          box.setSelected(selected);
        }
      }
    }
    finally
    {
      updating = false;
    }
    updateWidget();
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (updating)
    {
      return;
    }
    updateWidget();
    owner.commit(false, this);
  }

  private void updateWidget()
  {
    if (widget == null)
    {
      return;
    }
    StringBuilder text = new StringBuilder();
    String[] names = getFontNames();
    for (int i = 0; i < names.length; i++)
    {
      if (i > 0)
      {
        text.append(", ");
      }
      text.append(names[i]);
    }
    widget.setSelectionText(text.toString());
  }
}
