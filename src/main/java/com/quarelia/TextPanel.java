/*
 * Shows a tab's label as word-wrapped, anti-aliased text in a TextLabel, which is also the tab's
 * content and sets its size. Label changes arrive through applyLabel, which stores the text and
 * rebuilds an attributed string. Font and cursor updates also rebuild or restyle it, so the bold
 * caption prefix and the underline stay current.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.text.AttributedString;

import javax.swing.JComponent;

public class TextPanel extends Tab {

    protected final TextLabel textLabel;

    public TextPanel(final String name, final String caption, ComponentStyle style) {
        this(name, name, caption, style);
    }

    public TextPanel(final String name, final BufferedImage icon, ComponentStyle style) {
        this(name, name, null, icon, style);
    }

    /** A panel in the default style drawn in the given colour. */
    public TextPanel(final String name, final BufferedImage icon, Color color) {
        this(name, icon, ComponentStyle.createWithFont(color, FontManager.getDefaultFont(), 3.5f, 3.5f));
    }

    /** A panel in the default style drawn in the given colour, with the image of the named icon. */
    public TextPanel(final String name, final String iconText, Color color) {
        this(name, iconText != null ? com.quarelia.util.IconLoader.loadImage(iconText) : null, //
                ComponentStyle.createWithFont(color, FontManager.getDefaultFont(), 3.5f, 3.5f));
    }

    public TextPanel(final String name, final String caption, String iconText, ComponentStyle style) {
        this(name, caption, null, iconText != null ? com.quarelia.util.IconLoader.loadImage(iconText) : null, style);
    }

    public TextPanel(final String name, final String caption, final String label, final BufferedImage icon, //
            final ComponentStyle style) {
        this(name, caption, label, icon, null, null, style, true);
    }

    protected TextPanel(final String name, final String caption, final String label, final BufferedImage icon, //
            final Color textColor, final Boolean defaultLabelVisible, //
            final ComponentStyle style, final boolean addHoverListener) {
        super(name, caption, label, icon, textColor, defaultLabelVisible, style, false);

        // initialise UI
        textLabel = new TextLabel();
        textLabel.setWordWrap(true);
        // The allowed line count follows the platform DPI scale, and shrinking and justification
        // apply only when the scale is above 1.
        textLabel.setMaxLines(Platform.getDpiScale());
        textLabel.setShrinkToFit(Platform.getDpiScale() > 1);
        textLabel.setJustified(Platform.getDpiScale() > 1);
        textLabel.setOpaque(false);
        textLabel.setAntiAlias(true);
        textLabel.setTooltipEnabled(false);

        // init is called only when addHoverListener is true; the protected constructor lets
        // callers pass false.
        if (addHoverListener) {
            init();
        }
    }

    @Override
    protected JComponent createContent() {
        return textLabel;
    }

    @Override
    protected void setBaseFont(Font baseFont) {
        super.setBaseFont(baseFont);
        textLabel.setFont(baseFont);
    }

    @Override
    protected void updateCursor() {
        super.updateCursor();
        // The text is rebuilt here because the underline depends on canShowHandCursor, which can
        // change with the cursor state.
        updateText();
        textLabel.setForeground(getTextColor());
    }

    protected boolean isUnderlined() {
        return canShowHandCursor();
    }

    private String text;

    @Override
    protected void applyLabel(String text) {
        // An unchanged label returns early and skips rebuilding the attributed text.
        if (com.quarelia.util.ValueUtils.equalObjects(this.text, text)) {
            return;
        }
        this.text = text;
        updateText();
    }

    protected void updateText() {
        // A null text hides the label; an empty text keeps it visible but blank.
        textLabel.setVisible(text != null);

        if (text == null || text.length() == 0) {
            textLabel.setText("");
            return;
        }

        // attributed string: add caption (if any) before text
        final String caption = getDefaultName();
        final String postCaption = getDefaultCaption();

        // The default name and default caption wrap the text: for example, "Name: " + "abc" + ""
        // gives a 9-character string whose first 6 characters are the prefix.
        AttributedString s = new AttributedString(caption + text + postCaption);
        s.addAttribute(TextAttribute.FONT, textLabel.getFont());
        // The prefix is drawn bold at 75% of the text colour's alpha, while the suffix keeps only
        // the base font.
        if (caption.length() > 0) {
            // caption text
            s.addAttribute(TextAttribute.FONT, textLabel.getFont().deriveFont(Font.BOLD), 0, caption.length());
            s.addAttribute(TextAttribute.FOREGROUND, com.quarelia.util.ColorUtil.scaleAlpha(getTextColor(), 0.75), 0, caption.length());
        }
        // The underline spans only the text itself: with a 6-character prefix and the text "abc",
        // it covers indices 6 to 9.
        if (isUnderlined()) {
            // label text
            s.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL, caption.length(), caption.length() + text.length());
        }
        textLabel.setAttributedText(s);
    }

    @Override
    protected Dimension computeContentSize() {
        // The content size is the measured text size, so it follows the latest attributed text and
        // font.
        return textLabel.getTextSize();
    }

}
