package com.quarelia;

import java.awt.Color;

public class HighlightRange
{
    private HighlightRange(final int first, final int last, final boolean fixed, final boolean none)
    {
        if (none) this.first = this.last = 0;
        else
        {
            this.first = last < 0 ? first : Math.min(first, last);
            this.last = last;
        }
        this.fixed = fixed;
        this.none = none;
        this.active = !none;
        this.dark = none;
        this.code = this.first;
    }

    public boolean isBounded() {return last >= 0;}
    public boolean isFixedAndBounded() {return fixed && isBounded();}

    public HighlightRange withoutFixed()
    {
        return fixed ? new HighlightRange(first, last, false, none) : this;
    }

    /** The range as it stands after a refresh of the colours: no longer the fixed one it was set to. */
    public HighlightRange refreshed()
    {
        return withoutFixed();
    }

    @Override
	public boolean equals(final Object other) {return other instanceof HighlightRange && ((HighlightRange)other).last == last && ((HighlightRange)other).fixed == fixed && ((HighlightRange)other).none == none;}

    public float applyStyle(final StyledComponent label, final StyledComponent countLabel, final Color colour)
    {
        float out = 1;

        if (none)
        {
            if (label != null) label.setForeground(new Color(13421772));
            if (countLabel != null) countLabel.setForeground(new Color(13421772));
            out = 0.3f;
        }
        else
        {
            if (label != null) label.setForeground(colour);
            if (countLabel != null) countLabel.setForeground(colour);
        }

        if (isBounded())
        {
            if (countLabel != null) countLabel.setText("("+last+")");
        }
        else
        {
            if (countLabel != null) countLabel.setText("");
        }

        return out;
    }

    public static HighlightRange ofOne() {return create(1);}

    /** The colours of a text that no selection has coloured yet: fixed and bounded, at the second level. */
    public static HighlightRange defaultText() {return new HighlightRange(2, 0, true, false);}

    /** The colours of a background that no selection has coloured yet: fixed and bounded, at the first level. */
    public static HighlightRange defaultBackground() {return new HighlightRange(1, 0, true, false);}

    public static HighlightRange ofTwo() {return create(2);}

    private static HighlightRange create(final int first)
    {
        if (first < 0) throw new IllegalArgumentException();
        return new HighlightRange(first, -1, true, false);
    }

    public static HighlightRange ofFirst(final int last) {return of(1, last);}

    public static HighlightRange ofSecond(final int last) {return of(2, last);}

    private static HighlightRange of(final int first, final int last) {
        if (last < 0 || first < 0) throw new IllegalArgumentException();
        return new HighlightRange(first, last, true, last == 0);
    }

    public static HighlightRange ofLast(final int last)
    {
        if (last < 0) throw new IllegalArgumentException();
        return new HighlightRange(1, last, true, false);
    }

    public final int first;
    public final int last;

    /** Cleared by {@link #withoutFixed()}. */
    public final boolean fixed;

    /** If set, the range is empty and is drawn greyed out. */
    public final boolean none;

    /** Whether the range holds anything (it is not {@link #none}). */
    public final boolean active;

    /** Whether the range is drawn in the paler, greyed-out shade (it is {@link #none}). */
    public final boolean dark;

    /** The colour code of the range: its first level. */
    public final int code;
}
