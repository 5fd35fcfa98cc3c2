package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import javax.swing.JComponent;

public class CaptionedComponent
{
    public String caption;
    public String componentName;
    public boolean mainContentPanel;
    public Object superValue;
    private int attachTooltipCount;
    private Dimension computeContentSize;
    private JComponent createContent;
    private int doScrollIntoViewCount;
    private Object font;
    private Color textColor;
    private int initCount;
    private int invalidateCount;
    private int invalidateCacheCount;
    private boolean showing;
    private int revalidateCount;
    private int scrollIntoViewCount;
    private Font baseFont;
    private String label;
    private int updateCursorCount;
    private String text;
    private String text1;
    private String text2;
    private BufferedImage bufferedImage;
    private Color color;
    private Boolean booleanValue;
    private ComponentStyle componentStyle;
    private boolean flag;

    public CaptionedComponent(String text, String text1, String text2, BufferedImage bufferedImage, Color color, Boolean booleanValue, ComponentStyle componentStyle, boolean flag)
    {
        this.text = text;
        this.text1 = text1;
        this.text2 = text2;
        this.bufferedImage = bufferedImage;
        this.color = color;
        this.booleanValue = booleanValue;
        this.componentStyle = componentStyle;
        this.flag = flag;
    }

    public void attachTooltip()
    {
        attachTooltipCount++;
    }

    protected Dimension computeContentSize()
    {
        return computeContentSize;
    }

    protected JComponent createContent()
    {
        return createContent;
    }

    public void doScrollIntoView()
    {
        doScrollIntoViewCount++;
    }

    public Object getFont()
    {
        return font;
    }

    public Color getTextColor()
    {
        return textColor;
    }

    public void init()
    {
        initCount++;
    }

    public void invalidate()
    {
        invalidateCount++;
    }

    public void invalidateCache()
    {
        invalidateCacheCount++;
    }

    public boolean isShowing()
    {
        return showing;
    }

    public void revalidate()
    {
        revalidateCount++;
    }

    public void scrollIntoView()
    {
        scrollIntoViewCount++;
    }

    protected void setBaseFont(Font font)
    {
        this.baseFont = font;
    }

    public void setLabel(String text)
    {
        this.label = text;
    }

    protected void updateCursor()
    {
        updateCursorCount++;
    }
}
