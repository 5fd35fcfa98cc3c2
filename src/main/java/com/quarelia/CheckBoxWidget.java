package com.quarelia;

import java.awt.Color;
import java.awt.Font;

/**
 * A drop-down button that stands for a choice of values of type T (a check-box group, a list, a selector): it shows
 * its caption, or the text of the current selection, with an arrow, and opens the choices when pressed.
 */
public class CheckBoxWidget<T> extends StyledButton
{
    private String caption;
    private String selectionText;
    private boolean selectionVisible = true;
    private boolean useDefaultText;
    private String overrideText;
    private boolean raised;
    private boolean allowVisible = true;
    /** How long, in milliseconds, the tool tip stays shown while the pointer rests on the widget; 0 for the usual time. */
    private float duration;
    private int savedDismissDelay = -1;

    /** Gives the widget the size (its preferred size); null: its own. */
    public void applySize(java.awt.Dimension size)
    {
        setPreferredSize(size);
    }

    public CheckBoxWidget()
    {
        super();
        setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
    }

    /** A button with the caption and the icon, drawn as a plain button (the labels that show a value, TextLabelDisplay). */
    public CheckBoxWidget(String text, String iconName)
    {
        super(text, iconName);
        this.caption = text;
    }

    /**
     * @param text       the caption
     * @param toolTip    the text of the tool tip
     * @param auxVisible whether the button's second mark is shown
     * @param iconName   the name of the button's icon, or null
     */
    public CheckBoxWidget(String text, String toolTip, boolean auxVisible, String iconName)
    {
        super(text, iconName, auxVisible, 1f);
        this.caption = text;
        setToolTipText(toolTip);
        setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
    }

    /** Shows the text in the given font, where a font is given. */
    public void applyFont(Object value)
    {
        if (value instanceof Font)
        {
            setFont((Font) value);
        }
    }

    /** The colour the button's border is drawn in. */
    public void setAccent(Color color)
    {
        setBorderColor(color);
    }

    public void setArrowStyle(ArrowStyle arrowStyle)
    {
        setDecoration(arrowStyle);
    }

    public void setCaption(String text)
    {
        this.caption = text;
        updateShownText();
    }

    /** Puts the shown-text settings back to their defaults: the selection's text shown, no override, the caption not forced. */
    public void applyDefaults()
    {
        this.selectionVisible = true;
        this.useDefaultText = false;
        this.overrideText = null;
        updateShownText();
    }

    /** The same as {@link #applyDefaults()}. */
    public void resetState()
    {
        applyDefaults();
    }

    /** Whether the display draws its border (DataSetSelectionPanel's field bar draws none). */
    public void setBordered(boolean bordered)
    {
        setBorderPainted(bordered);
    }

    /** Sets the shown text, as {@link #setCaption} does (FieldListSourcePanel). */
    public void setLabelText(String text)
    {
        setCaption(text);
    }

    /** Sets the shown text and the tool tip. */
    public void setLabelText(String text, String toolTip)
    {
        setCaption(text);
        setToolTipText(toolTip);
    }

    /** The text of the current selection. */
    public void setSelectionText(String text)
    {
        this.selectionText = text;
        updateShownText();
    }

    /** Whether the button shows the selection's text rather than its caption. */
    public void setSelectionVisible(boolean flag)
    {
        this.selectionVisible = flag;
        updateShownText();
    }

    /** Whether the button shows its caption (the default text) whatever is selected. */
    public void setUseDefaultText(boolean flag)
    {
        this.useDefaultText = flag;
        updateShownText();
    }

    /** Whether a long text is shown whole (wrapped) rather than cut. */
    public void setUseFullText(boolean flag)
    {
        setWrappable(flag);
    }

    /** Draws the button raised (filled, {@link #setFilled}) while a value other than none is chosen. */
    public void setRaised(boolean raised)
    {
        this.raised = raised;
        setFilled(raised && allowVisible);
    }

    /** Whether the raised state may show at all; when not, the button stays flat whatever is chosen. */
    public void setAllowVisible(boolean allow)
    {
        this.allowVisible = allow;
        setFilled(raised && allowVisible);
    }

    /** Shows the component beside the text as the button's accessory ({@link #setAccessory}), visible as the button's second mark is. */
    public void updateVisibility(javax.swing.JComponent accessory)
    {
        setAccessory(accessory);
    }

    /** Aligns the widget's text (the button's text alignment, {@link #setTextAlign}). */
    public void setAlignment(int alignment)
    {
        setTextAlign(alignment);
    }

    /** Shows or hides the button. */
    public void setShown(boolean shown)
    {
        setVisible(shown);
    }

    /**
     * Keeps the tool tip shown for the given time, in milliseconds, while the pointer rests on the widget: the shared
     * tool tip manager takes that time as the pointer enters and its own time again as it leaves.
     */
    public void setDuration(float millis)
    {
        boolean first = this.duration <= 0;
        this.duration = millis;
        if (first && millis > 0)
        {
            addMouseListener(new java.awt.event.MouseAdapter()
            {
                @Override
                public void mouseEntered(java.awt.event.MouseEvent e)
                {
                    if (duration > 0)
                    {
                        javax.swing.ToolTipManager manager = javax.swing.ToolTipManager.sharedInstance();
                        savedDismissDelay = manager.getDismissDelay();
                        manager.setDismissDelay(Math.round(duration));
                    }
                }

                @Override
                public void mouseExited(java.awt.event.MouseEvent e)
                {
                    if (savedDismissDelay >= 0)
                    {
                        javax.swing.ToolTipManager.sharedInstance().setDismissDelay(savedDismissDelay);
                        savedDismissDelay = -1;
                    }
                }
            });
        }
    }

    /** The data set whose choices the widget shows (the statistics settings' field-type choice, ChoiceModel). */
    private DataSetOwner context;

    public void setContext(DataSetOwner context)
    {
        this.context = context;
    }

    public DataSetOwner getContext()
    {
        return context;
    }

    /** The widget's caption, shown where no selection or override text is. */
    public void setPrimaryText(String text)
    {
        this.caption = text;
        updateShownText();
    }

    /** A text shown in place of the caption and of the selection's text; null shows those again. */
    public void setOverrideText(String text)
    {
        this.overrideText = text;
        updateShownText();
    }

    private void updateShownText()
    {
        if (overrideText != null)
        {
            setText(overrideText);
            return;
        }
        boolean hasSelection = selectionText != null && !selectionText.isEmpty();
        setText(selectionVisible && hasSelection && !useDefaultText ? selectionText : caption);
    }

    /** The changes of the box count as changes of the form. */
    public void bind(FormPanel form)
    {
        addActionListener(e -> form.changeListener.stateChanged(new javax.swing.event.ChangeEvent(this)));
    }
}
