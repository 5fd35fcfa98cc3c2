package com.quarelia;

/** A label whose text size is set as a size (AboutDialog's copyright line). */
public class ScaledLabel extends BaseLabel {

    public ScaledLabel(final String text) {
        super(text);
    }

    /** Sets the text to the given point size (as CaptionLabel does). */
    public void setFontSize(final float size) {
        setFont(getFont().deriveFont(size));
    }
}
