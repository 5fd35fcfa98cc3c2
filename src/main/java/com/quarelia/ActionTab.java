package com.quarelia;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.quarelia.pub.ActionRegistry;
import com.quarelia.pub.ActionTabType;

/**
 * A tab of a window's action menu (see ActionRegistry): its header shows its label, and the registry puts the
 * components of its type in its {@link #counter}. A tab with no components can't be chosen.
 */
public class ActionTab extends Tab implements ComponentListOwner
{
    /** The components that the tab shows. */
    public final ComponentList counter = new ComponentList(this);

    private final ActionRegistry registry;
    private JLabel title;

    public ActionTab(ActionRegistry registry, ActionTabType type)
    {
        super(type.name(), null, null, null, null, null, ((PopupMenuPanel2) registry).palette, false);
        this.registry = registry;
        init();
    }

    /** Whether the tab has components to show. */
    public boolean hasSelection()
    {
        return counter.size() > 0;
    }

    /** Makes this the shown tab. */
    public void updateSelection()
    {
        setActive(true);
    }

    @Override
    protected JComponent createContent()
    {
        title = new JLabel();
        title.setOpaque(false);
        return title;
    }

    @Override
    protected void applyLabel(String label)
    {
        title.setText(label);
    }

    @Override
    protected Dimension computeContentSize()
    {
        return title.getPreferredSize();
    }

    /** The components changed: the registry lays out again. */
    @Override
    public void deactivate()
    {
        registry.revalidate();
        registry.repaint();
    }
}
