package com.quarelia;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.lang.ref.WeakReference;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel of a colour drop-down that holds the chosen colour. It tells its item listeners
 * when a colour is selected, and its change listeners when the colour changes.
 */
public class ColorChooserButton extends JPanel implements ItemSelectable
{
    /** Swatches paint their colour in this mode; in mode 0 they are greyed out. */
    private static int effectiveMode = 1;

    public final ChangeEvents itemEvents = new ChangeEvents();
    private final List<ItemListener> itemListeners = new ArrayList<>();
    private Color defaultColor;
    Color selectedColor;
    private Color colorBeforeEdit;
    /** The colour shown in the picker and not yet applied (the picker's preview). */
    private Color hoverColor;
    private int editDepth;
    private boolean popupShown;
    private Icon colorIcon;

    public ColorChooserButton()
    {
        this(null, null);
    }

    public ColorChooserButton(Color color, Color defaultColor)
    {
        this.selectedColor = color;
        this.defaultColor = defaultColor;
    }

    public static int getEffectiveMode()
    {
        return effectiveMode;
    }

    public Color getSelectedColor()
    {
        return selectedColor;
    }

    public Color getDefaultColor()
    {
        return defaultColor;
    }

    public void setDefaultColor(Color defaultColor)
    {
        this.defaultColor = defaultColor;
    }

    /** Sets the colour and the default colour together, without telling the item listeners. */
    public void setColors(Color color, Color defaultColor)
    {
        this.defaultColor = defaultColor;
        setColor(color);
    }

    /** Whether the chosen colour is the default one. */
    public boolean isSelectedDefault()
    {
        return Objects.equals(selectedColor, defaultColor);
    }

    /** A drop-down button that shows this chooser under the label. */
    public ColorDropDownButton createSubMenu(String label)
    {
        return new ColorDropDownButton(this, label);
    }

    /** Sets the colour without telling the item listeners. */
    public void setColor(Color color)
    {
        if (Objects.equals(selectedColor, color))
            return;
        selectedColor = color;
        repaint();
        itemEvents.fire(this);
    }

    /** Selects the colour and tells the item listeners. */
    public void setSelectedColor(Color color)
    {
        Color old = selectedColor;
        setColor(color);
        if (editDepth == 0 && !Objects.equals(old, color))
            fireItemStateChanged();
    }

    /** The menu's value setter: selects the colour and tells the item listeners. */
    public void setColorValue(Color color)
    {
        setSelectedColor(color);
    }

    public void beginEdit()
    {
        if (editDepth++ == 0)
            colorBeforeEdit = selectedColor;
    }

    public void endEdit()
    {
        if (editDepth == 0)
            return;
        if (--editDepth == 0 && !Objects.equals(colorBeforeEdit, selectedColor))
            fireItemStateChanged();
    }

    /** Sets the icon that stands for the chooser; null for the swatch of its colour. */
    public void setColorIcon(Icon icon)
    {
        this.colorIcon = icon;
    }

    public Icon createIcon()
    {
        return colorIcon != null ? colorIcon : new ColorSwatchIcon(this);
    }

    public ColorMenu createMenu(String text)
    {
        return new ColorMenu(text, selectedColor);
    }

    /** The menu item that offers this chooser's colours under the text, for a popup menu (as {@link #createMenu}). */
    public ColorMenu createItem(String text)
    {
        return createMenu(text);
    }

    public void onPopupShown()
    {
        popupShown = true;
        beginEdit();
    }

    public void onPopupHidden()
    {
        if (popupShown)
        {
            popupShown = false;
            endEdit();
        }
    }

    @Override
    public void addItemListener(ItemListener l)
    {
        itemListeners.add(l);
    }

    @Override
    public void removeItemListener(ItemListener l)
    {
        itemListeners.remove(l);
    }

    @Override
    public Object[] getSelectedObjects()
    {
        return selectedColor == null ? null : new Object[] {selectedColor};
    }

    private void fireItemStateChanged()
    {
        ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedColor,
                selectedColor == null ? ItemEvent.DESELECTED : ItemEvent.SELECTED);
        for (ItemListener l : new ArrayList<>(itemListeners))
            l.itemStateChanged(event);
        onColorChanged(selectedColor);
    }

    /** Called when a colour has been selected (after the item listeners); subclasses store or pass it on. */
    protected void onColorChanged(Color color)
    {
    }

    /** Selects the default colour again (the picker's "previous" button). */
    protected void restoreDefaultColor()
    {
        setSelectedColor(defaultColor);
    }

    /** Whether selecting the default colour would change the colour. */
    public boolean needsDefaultColor()
    {
        return !isSelectedDefault();
    }

    /** The colour the chooser had when the current edit (the picker's popup) began; null outside an edit. */
    public Color getBaseColor()
    {
        return editDepth == 0 ? null : colorBeforeEdit;
    }

    /** Whether going back to the colour the edit began with would change the colour. */
    public boolean needsBaseColor()
    {
        return getBaseColor() != null && !Objects.equals(selectedColor, colorBeforeEdit);
    }

    /** Selects the colour the edit began with again (the picker's "next" button). */
    public void restoreBaseColor()
    {
        if (getBaseColor() != null)
            setSelectedColor(colorBeforeEdit);
    }

    /** Sets the colour the picker previews; answers whether it changed. */
    public boolean setHoverColorIfChanged(Color color)
    {
        if (Objects.equals(hoverColor, color))
            return false;
        hoverColor = color;
        return true;
    }

    /** Whether the previewed colour is none or the chosen one already (nothing to apply). */
    public boolean isHoverDefault()
    {
        return hoverColor == null || Objects.equals(hoverColor, selectedColor);
    }

    /** Closes the open menus, and with them the picker's popup. */
    public void clearMenuSelection()
    {
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /** Selects the previewed colour (the picker's apply button, or its timer when it applies by itself). */
    public void restoreHoverColor()
    {
        if (hoverColor != null)
            setSelectedColor(hoverColor);
    }

    /** The change listeners of a colour chooser. */
    public static final class ChangeEvents
    {
        private final List<Object> listeners = new ArrayList<>();

        /** Adds the listener; a weak one is held only as long as something else holds it. */
        public void register(ChangeListener listener, boolean weak)
        {
            listeners.add(weak ? new WeakReference<>(listener) : listener);
        }

        void fire(Object source)
        {
            ChangeEvent event = new ChangeEvent(source);
            for (Object o : new ArrayList<>(listeners))
            {
                Object l = o instanceof WeakReference ? ((WeakReference<?>) o).get() : o;
                if (l == null)
                    listeners.remove(o);
                else
                    ((ChangeListener) l).stateChanged(event);
            }
        }
    }
}
