package com.quarelia;

import com.quarelia.CursorType;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ButtonBase extends javax.swing.JButton
{
    public boolean fitOnlyDirection;
    public int iconGap;
    public int textGap;
    private int applyToggleStyleCount;
    private Object applyWhiteStyle;
    private int clearPopupHoverCount;
    private boolean accessory;
    private Color currentBackgroundColor;
    private Icon decorationIcon;
    private String decorationText;
    private Color effectiveLinkColor;
    private int iconPadding;
    private ButtonLayout layoutInfo;
    private static int[] sentinel;
    private int handleExitCount;
    private boolean decoration;
    private boolean text;
    private boolean visibleIcon;
    private boolean active2;
    private boolean activeVisual;
    private boolean ancestorActive;
    private boolean armed;
    private boolean included;
    private boolean inlineAction;
    private boolean marked;
    private boolean noFocus;
    private boolean pressedVisual;
    private boolean vertical;
    private String layoutText;
    private Graphics2D paintContentGraphics2D;
    private int sealCount;
    private boolean auxVisible;
    private Color borderColor;
    private boolean filled;
    private String iconName;
    private String setKeyAndLabelText;
    private String setKeyAndLabelText1;
    private Color linkColor;
    private int marginAll;
    private float opacity;
    private boolean pinned;
    private boolean rolloverState;
    private Color shadowColor;
    private CursorType style;
    private static ButtonBase updateTooltipWithKeyButtonBase;
    private static KeyStroke updateTooltipWithKeyKeyStroke;
    private Object value;
    private String text1;
    private boolean flag;
    private float amount;

    public ButtonBase()
    {
    }

    public ButtonBase(String text)
    {
        super(text);
    }

    public ButtonBase(String text, Object value)
    {
        super(text);
        this.value = value;
    }

    public ButtonBase(String text, String text1, boolean flag, float amount)
    {
        super(text);
        this.text1 = text1;
        this.flag = flag;
        this.amount = amount;
    }

    public void applyToggleStyle()
    {
        applyToggleStyleCount++;
    }

    public Object applyWhiteStyle()
    {
        return applyWhiteStyle;
    }

    public void clearPopupHover()
    {
        clearPopupHoverCount++;
    }

    public boolean getAccessory()
    {
        return accessory;
    }

    public Color getCurrentBackgroundColor()
    {
        return currentBackgroundColor;
    }

    public Icon getDecorationIcon()
    {
        return decorationIcon;
    }

    public String getDecorationText()
    {
        return decorationText;
    }

    public Color getEffectiveLinkColor()
    {
        return effectiveLinkColor;
    }

    public int getIconPadding()
    {
        return iconPadding;
    }

    public ButtonLayout getLayoutInfo()
    {
        return layoutInfo;
    }

    public static int[] getSentinel()
    {
        return sentinel;
    }

    public void handleExit()
    {
        handleExitCount++;
    }

    public boolean hasDecoration()
    {
        return decoration;
    }

    public boolean hasText()
    {
        return text;
    }

    public boolean hasVisibleIcon()
    {
        return visibleIcon;
    }

    public boolean isActive2()
    {
        return active2;
    }

    public boolean isActiveVisual()
    {
        return activeVisual;
    }

    public boolean isAncestorActive()
    {
        return ancestorActive;
    }

    public boolean isArmed()
    {
        return armed;
    }

    public boolean isIncluded()
    {
        return included;
    }

    public boolean isInlineAction()
    {
        return inlineAction;
    }

    public boolean isMarked()
    {
        return marked;
    }

    public boolean isNoFocus()
    {
        return noFocus;
    }

    public boolean isPressedVisual()
    {
        return pressedVisual;
    }

    public boolean isVertical()
    {
        return vertical;
    }

    public String layoutText(Rectangle rectangle, boolean flag, boolean flag2)
    {
        return layoutText;
    }

    public void paintContent(Graphics2D graphics2D)
    {
        this.paintContentGraphics2D = graphics2D;
    }

    public void seal()
    {
        sealCount++;
    }

    public void setActive2(boolean flag)
    {
        this.active2 = flag;
    }

    public void setAuxVisible(boolean flag)
    {
        this.auxVisible = flag;
    }

    public void setBorderColor(Color color)
    {
        this.borderColor = color;
    }

    public void setDecoration(ArrowStyle arrowStyle)
    {
    }

    public void setFilled(boolean flag)
    {
        this.filled = flag;
    }

    public void setIconName(String text)
    {
        this.iconName = text;
    }

    public void setIconPadding(int value)
    {
        this.iconPadding = value;
    }

    public void setKeyAndLabel(String text, String text1)
    {
        this.setKeyAndLabelText = text;
        this.setKeyAndLabelText1 = text1;
    }

    public void setLinkColor(Color color)
    {
        this.linkColor = color;
    }

    public void setMarginAll(int value)
    {
        this.marginAll = value;
    }

    public void setMarked(boolean flag)
    {
        this.marked = flag;
    }

    public void setNoFocus(boolean flag)
    {
        this.noFocus = flag;
    }

    public void setOpacity(float amount)
    {
        this.opacity = amount;
    }

    public void setPinned(boolean flag)
    {
        this.pinned = flag;
    }

    public void setRolloverState(boolean flag)
    {
        this.rolloverState = flag;
    }

    public void setShadowColor(Color color)
    {
        this.shadowColor = color;
    }

    public void setStyle(CursorType cursorType)
    {
        this.style = cursorType;
    }

    public static void updateTooltipWithKey(ButtonBase buttonBase, KeyStroke keyStroke)
    {
        updateTooltipWithKeyButtonBase = buttonBase;
        updateTooltipWithKeyKeyStroke = keyStroke;
    }
}
