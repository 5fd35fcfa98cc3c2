package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;

import com.quarelia.bean.Bean;

class ViewLayoutPane extends JLayeredPane
{
    private final AbstractStandardView owner;

    ViewLayoutPane(AbstractStandardView owner, JComponent fullPanel, AbstractButton shortcutButton)
    {
        this.owner = owner;

        add(fullPanel, JLayeredPane.DEFAULT_LAYER);
    }

    @Override
    public void doLayout()
    {
        DelayedVisibilityComponent.getSharedProps();

        super.doLayout();

        // Get insets
        Insets insets = owner.getInsets();

        // Size the fill panel to fill
        owner.rootPanel.setBounds(insets.left, insets.top, getWidth()-(insets.left+insets.right), getHeight()-(insets.top+insets.bottom));

        // Get the primary component preferred size
        Dimension primarypsize = owner.overlay.getPreferredSize();
        primarypsize.width = Math.min(primarypsize.width, getWidth());
        primarypsize.height = Math.min(primarypsize.height, getHeight());
        // Set the bounds of the primary component, centering it
        owner.overlay.setBounds((getWidth()-primarypsize.width)/2, (getHeight()-primarypsize.height)/2, primarypsize.width, primarypsize.height);

        // Get the secondary component preferred size
        Dimension secondarypsize = owner.statusBar.getPreferredSize();
        secondarypsize.width = Math.min(secondarypsize.width, getWidth());
        secondarypsize.height = Math.min(secondarypsize.height, getHeight());
        // Set the bounds of the secondary component, centering it
        owner.statusBar.setBounds((getWidth()-secondarypsize.width)/2, (getHeight()-secondarypsize.height)/2, secondarypsize.width, secondarypsize.height);

        if (Bean.getRegistryInstance() == null)
            DelayedVisibilityComponent.setSharedProps(new Bean[3]);
    }
}
