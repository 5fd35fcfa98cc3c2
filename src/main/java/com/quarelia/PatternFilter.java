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

    /** The field's mode code of a mode selector id: ids 1 and 2 both select NO (1); an unknown id selects YES (4). */
    public static int toModeCode(final int id) {
        if (id == 1 || id == 2) return 1;
        if (id == 3 || id == 5) return id;
        return 4;
    }

    /** The mode selector's mode of the field's mode code, as {@link ModeSelectorPanel#selectModeById} maps it. */
    public FilterModes getMatchMode() {
        if (mode == 1 || mode == 2) return FilterModes.NO;
        if (mode == 3) return FilterModes.EXCEPTIONS;
        if (mode == 5) return FilterModes.NONE;
        return FilterModes.YES;
    }

    /**
     * The mode selector's mode for the case of the patterns: the match mode where case counts; none (null, the
     * selector keeps its mode) while case is ignored, as the field's typed patterns are made.
     */
    public FilterModes getCaseMode() {
        return caseSensitive ? getMatchMode() : null;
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
