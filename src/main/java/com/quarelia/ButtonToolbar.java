package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A row of buttons and controls (the toolbar of a popup, PopupMenuController): the items are laid out in the order
 * they are added, inside margins that follow the font size.
 */
public class ButtonToolbar extends JPanel
{
    private List<Component> itemList = new ArrayList<>();
    private boolean layoutDirty;

    public ButtonToolbar()
    {
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
    }

    public void addItem(Component component)
    {
        itemList.add(component);
        add(component);
    }

    public void addItem(JCheckBox jCheckBox)
    {
        addItem((Component) jCheckBox);
    }

    @Override
    public void removeAll()
    {
        itemList.clear();
        super.removeAll();
    }

    /** The margins around the items, given in points at the base font size of 12 and scaled to the font size. */
    public void setMargins(float fontSize, int vertical, int horizontal)
    {
        final float scale = fontSize / 12f;
        final int v = Math.round(vertical * scale);
        final int h = Math.round(horizontal * scale);
        setBorder(BorderFactory.createEmptyBorder(v, h, v, h));
    }

    /** Marks the row for a new layout, which is done at once where the flag is set. */
    public void setLayoutDirty(boolean flag)
    {
        this.layoutDirty = flag;
        if (flag)
        {
            revalidate();
            repaint();
        }
    }

    /** The row runs no timer of its own, so there is nothing to stop (its popup's timers are the popup's). */
    public void stopTimer()
    {
    }
}
