package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A component that shows a caption: its text, with the image of the thing it stands for, in {@link #mainContentPanel},
 * inside the content that {@link #createContent()} makes; the description is its tooltip.
 */
public class CaptionedComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The text shown. */
    public String caption;

    /** The name of the thing the caption stands for. */
    public String componentName;

    protected final String description;

    protected final Color boundsColor;

    protected final Boolean colorBar;

    protected final ComponentStyle style;

    /** The panel that holds the caption. */
    protected final JPanel mainContentPanel = new JPanel(new BorderLayout());

    /** The same caption panel, under the name the layered content of a subclass lays it out by (ContentLayerPane). */
    final JPanel label = mainContentPanel;

    private final JLabel captionLabel = new JLabel();

    /** The lines of the caption, which the layered content counts to size its text field (ContentLayerPane). */
    final CaptionLines lines = new CaptionLines();

    private Dimension contentSize;

    public CaptionedComponent(String caption, String description, String componentName, BufferedImage image, Color boundsColor, Boolean colorBar, ComponentStyle style, boolean init)
    {
        super(new BorderLayout());
        this.caption = caption;
        this.description = description;
        this.componentName = componentName;
        this.boundsColor = boundsColor;
        this.colorBar = colorBar;
        this.style = style;
        setOpaque(false);
        mainContentPanel.setOpaque(false);
        captionLabel.setText(caption);
        if (image != null)
            captionLabel.setIcon(new ImageIcon(image));
        if (Boolean.TRUE.equals(colorBar) && boundsColor != null)
            captionLabel.setBorder(BorderFactory.createMatteBorder(0, 3, 0, 0, boundsColor));
        mainContentPanel.add(captionLabel, BorderLayout.CENTER);
        if (init)
            init();
    }

    /** Builds the component from {@link #createContent()}; subclasses that add to the content first call it themselves. */
    public void init()
    {
        add(createContent(), BorderLayout.CENTER);
        attachTooltip();
        updateCursor();
    }

    /** The content shown; by default the caption panel. */
    protected JComponent createContent()
    {
        return mainContentPanel;
    }

    /** The size the content needs; kept until {@link #invalidateCache()}. */
    protected Dimension computeContentSize()
    {
        return mainContentPanel.getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize()
    {
        if (contentSize == null)
            contentSize = computeContentSize();
        return new Dimension(contentSize);
    }

    public void invalidateCache()
    {
        contentSize = null;
    }

    public void attachTooltip()
    {
        setToolTipText(description);
    }

    /** Scrolls the component into view once the pending layout has run. */
    public void scrollIntoView()
    {
        SwingUtilities.invokeLater(this::doScrollIntoView);
    }

    public void doScrollIntoView()
    {
        scrollRectToVisible(new Rectangle(getSize()));
    }

    public Color getTextColor()
    {
        return getForeground();
    }

    /** Brings the colour of the caption up to date. */
    protected void updateCursor()
    {
        captionLabel.setForeground(getTextColor());
    }

    protected void setBaseFont(Font font)
    {
        setFont(font);
        captionLabel.setFont(font);
        invalidateCache();
    }

    public void setLabel(String text)
    {
        this.caption = text;
        captionLabel.setText(text);
        invalidateCache();
        revalidate();
        repaint();
    }

    /** The lines of the caption text. */
    final class CaptionLines
    {
        /** The number of lines of the caption: one more than its line breaks. */
        long count()
        {
            return caption == null ? 1 : caption.split("\n", -1).length;
        }
    }
}
