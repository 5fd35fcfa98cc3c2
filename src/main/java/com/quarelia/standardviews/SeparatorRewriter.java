package com.quarelia.standardviews;

/**
 * Shortens a text made of values joined by a separator (the two ends of a range, " - "): each value is rewritten by
 * the rewriter of the values, the separator stays.
 */
public class SeparatorRewriter extends RewriterBase {

    private final String separator;

    private final RewriterBase values;

    public SeparatorRewriter(final String separator, final RewriterBase values) {
        this.separator = separator;
        this.values = values;
    }

    @Override
    public boolean filter(final StringBuilder sb, final int filterDigits) {
        return apply(sb, 0, filterDigits);
    }

    @Override
    public boolean replaceFirstToken(final StringBuilder sb, final int totalTokens) {
        return apply(sb, 1, totalTokens);
    }

    @Override
    public boolean truncate(final StringBuilder b, final int nChars) {
        return apply(b, 2, nChars);
    }

    /** Applies the hook (0 filter, 1 replaceFirstToken, 2 truncate) to each value; answers whether one changed. */
    private boolean apply(final StringBuilder sb, final int hook, final int level) {
        if (values == null) {
            return false;
        }
        final String[] parts = sb.toString().split(java.util.regex.Pattern.quote(separator), -1);
        boolean changed = false;
        final StringBuilder out = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            final StringBuilder part = new StringBuilder(parts[i]);
            if (hook == 0) {
                changed |= values.filter(part, level);
            } else if (hook == 1) {
                changed |= values.replaceFirstToken(part, level);
            } else {
                changed |= values.truncate(part, level);
            }
            if (i > 0) {
                out.append(separator);
            }
            out.append(part);
        }
        if (changed) {
            sb.setLength(0);
            sb.append(out);
        }
        return changed;
    }
}
