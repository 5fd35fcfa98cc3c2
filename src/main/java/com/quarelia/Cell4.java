package com.quarelia;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The row of one item in an {@link AbstractItemSelector}: a check box with the item's label and a link.
 * The check box is ticked while the item is among the selector's chosen items.
 */
public class Cell4<T> extends JPanel
{
    /** The item shown in this row. */
    public final T value;
    /** The item shown in this row (the same as {@link #value}). */
    public final T item;
    /** The item shown in this row, as the row's filters read it (the same as {@link #value}). */
    public final T content;
    public final CheckBoxWithLink checkBox;
    /** The components that show the label (label, component, renderer, target): the check box itself. */
    public final JComponent label;
    public final JComponent component;
    public final JComponent renderer;
    public final JComponent target;
    /** The plain text of the item, as the selector's filter matches it. */
    public String text;
    private final AbstractItemSelector<T> owner;

    public Cell4(T value, AbstractItemSelector<T> owner)
    {
        super(new BorderLayout());
        this.value = value;
        this.item = value;
        this.content = value;
        this.owner = owner;
        this.checkBox = new CheckBoxWithLink();
        this.label = this.checkBox.checkBox;
        this.component = this.checkBox.checkBox;
        this.renderer = this.checkBox.checkBox;
        this.target = this.checkBox.checkBox;
        setOpaque(false);
        add(this.checkBox, BorderLayout.CENTER);
    }

    public void addListener(ActionListener actionListener)
    {
        checkBox.addActionListener(actionListener);
    }

    /** Ticks the check box where the item is one of the selector's chosen items. */
    public void refresh()
    {
        checkBox.setSelected(owner.getItems().contains(value));
        revalidate();
        repaint();
    }

    /** Whether the item is among the chosen items, which have an index in the selector. */
    public void setIndexed(boolean flag)
    {
        checkBox.setSelected(flag);
    }

    public void setLabel(String text)
    {
        checkBox.setText(text);
    }

    public void setIcon(Icon icon)
    {
        checkBox.setIcon(icon);
    }

    public boolean isHidden()
    {
        return !isVisible();
    }
}
