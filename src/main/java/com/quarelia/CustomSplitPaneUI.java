/*
 * Supplies the split pane's divider and a set of shared images. BasicSplitPaneUI calls
 * createDefaultDivider when it installs a divider, and this override passes this same UI as both
 * arguments to SplitDivider. The five images are static, so every pane using this UI gets the same
 * instances from the getters, and anything drawn on one shows in all of them.
 */
package com.quarelia;

import java.awt.image.BufferedImage;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane look whose divider is a {@link SplitDivider}. The split, divider and handle images
 * are missing here: each is a blank placeholder.
 */
public class CustomSplitPaneUI extends BasicSplitPaneUI
{
    /**
     * Each image is 1×1 of type INT_ARGB with no pixel written, so its alpha is 0 and drawing it
     * shows nothing.
     */
    private static final BufferedImage verticalSplitImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    private static final BufferedImage horizontalSplitImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    private static final BufferedImage verticalDividerImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    private static final BufferedImage horizontalDividerImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    private static final BufferedImage icon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

    @Override
    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new SplitDivider(this, this);
    }

    public static BufferedImage getVerticalSplitImage()
    {
        return verticalSplitImage;
    }

    public static BufferedImage getHorizontalSplitImage()
    {
        return horizontalSplitImage;
    }

    public static BufferedImage getVerticalDividerImage()
    {
        return verticalDividerImage;
    }

    public static BufferedImage getHorizontalDividerImage()
    {
        return horizontalDividerImage;
    }

    public static BufferedImage getIcon()
    {
        return icon;
    }
}
