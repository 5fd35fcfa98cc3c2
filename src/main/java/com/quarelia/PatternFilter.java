package com.quarelia;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * The patterns a registry field ({@link RegistryItem}) searches for: a {@link PatternSpec} made of
 * the patterns, whether any one of them is enough, and the pattern mode of the field's mode
 * selector. Case is ignored and accents kept, as the field's typed patterns are made
 * (TextFieldFactory).
 */
public class PatternFilter extends PatternSpec {

    public PatternFilter(final String[] patterns, final boolean matchAny, final int mode) {
        super(patterns, matchAny, mode, false, true);
    }

    public PatternFilter(final PatternFilter source, final ArgumentHolder unused) {
        super(source, unused);
    }

    public String[] getPatterns() {
        return patterns;
    }

    public int getPatternCount() {
        return patterns == null ? 0 : patterns.length;
    }

    /** The patterns as the field shows them. */
    public String getPatternText() {
        return getLabel();
    }

    /** The first pattern that is not a valid regular expression, in the regular expression mode; else null. */
    public PatternSyntaxException getSyntaxError() {
        if (mode != REGEX || patterns == null) return null;
        for (final String pattern : patterns) {
            if (pattern == null) continue;
            try {
                Pattern.compile(pattern, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            } catch (final PatternSyntaxException e) {
                return e;
            }
        }
        return null;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PatternFilter(this, null);
    }
}
