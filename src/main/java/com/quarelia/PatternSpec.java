package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The text patterns of a search filter, as a {@link PatternNode} tests the values of a field
 * against them. By mode: {@link #WHOLE} a value equals a pattern, {@link #CONTAINS} it holds
 * a pattern, {@link #REGEX} a pattern (a regular expression) is found in it. Values and
 * patterns are compared without case unless {@code caseSensitive} is set, and without
 * accents unless {@code accentSensitive} is set. Where {@code matchAny} is set a value matches
 * when any one pattern does, else when all do.
 */
public class PatternSpec extends Bean implements RangeFormatter, IndexSelection {

    public static final int WHOLE = 3;

    public static final int CONTAINS = 4;

    public static final int REGEX = 5;

    public String[] patterns;

    public boolean matchAny;

    public int mode;

    public boolean caseSensitive;

    public boolean accentSensitive;

    private transient Pattern[] compiled;

    public PatternSpec() {
    }

    public PatternSpec(final String[] patterns, final boolean matchAny, final int mode, final boolean caseSensitive, final boolean accentSensitive) {
        this.patterns = patterns;
        this.matchAny = matchAny;
        this.mode = mode;
        this.caseSensitive = caseSensitive;
        this.accentSensitive = accentSensitive;
    }

    public PatternSpec(final String pattern, final boolean matchAny, final int mode, final boolean caseSensitive, final boolean accentSensitive) {
        this(new String[] {pattern}, matchAny, mode, caseSensitive, accentSensitive);
    }

    @Override
    public boolean isValid(final String text) {
        if (text == null || patterns == null || patterns.length == 0) return false;
        final String value = fold(text);
        for (int i = 0; i < patterns.length; i++) {
            final boolean found = matchesPattern(i, value);
            if (found == matchAny) return found;
        }
        return !matchAny;
    }

    /** Whether the index, as text, matches: a search of no field ({@link RangeNode}) tests the row indexes. */
    @Override
    public boolean contains(final int index) {
        return isValid(Integer.toString(index));
    }

    /** The indexes below the count that match. */
    @Override
    public BitSet getBits(final int rows) {
        final BitSet bits = new BitSet(rows);
        for (int i = 0; i < rows; i++) {
            if (contains(i)) bits.set(i);
        }
        return bits;
    }

    private boolean matchesPattern(final int i, final String value) {
        if (patterns[i] == null) return false;
        if (mode == REGEX) {
            if (compiled == null) compiled = new Pattern[patterns.length];
            if (compiled[i] == null) {
                final int flags = caseSensitive ? Pattern.UNICODE_CASE : Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE;
                compiled[i] = Pattern.compile(accentSensitive ? patterns[i] : stripAccents(patterns[i]), flags);
            }
            return compiled[i].matcher(value).find();
        }
        final String pattern = fold(patterns[i]);
        return mode == WHOLE ? value.equals(pattern) : value.contains(pattern);
    }

    /** The text as this spec compares it: accents dropped and lower case where it ignores them (regular expressions take the case flag instead). */
    private String fold(final String text) {
        final String s = accentSensitive ? text : stripAccents(text);
        return caseSensitive || mode == REGEX ? s : s.toLowerCase(Locale.ROOT);
    }

    private static String stripAccents(final String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    @Override
    public String getLabel() {
        return patterns == null ? "" : String.join(" ", patterns);
    }

    @Override
    public String toString() {
        return this.format(TextDecorator.createDefault());
    }

    @Override
    public String format(final TextDecorator decorator) {
        return getLabel();
    }

    /** Matches another spec of the same values (the bean comparison). */
    @Override
    public boolean matches(final com.quarelia.bean.Matcher2 that) {
        return that instanceof Bean && matches((Bean) that);
    }

    @Override
    public int hashCode() {
        int hash = Arrays.hashCode(patterns);
        hash = hash * 31 + (matchAny ? 1 : 0);
        hash = hash * 31 + mode;
        hash = hash * 31 + (caseSensitive ? 1 : 0);
        return hash * 31 + (accentSensitive ? 1 : 0);
    }

    public PatternSpec(final PatternSpec source, final ArgumentHolder unused) {
        copyFrom(source);
    }

    @MethodAnnotation
    protected void copyFrom(final PatternSpec source) {
        this.patterns = source.patterns == null ? null : source.patterns.clone();
        this.matchAny = source.matchAny;
        this.mode = source.mode;
        this.caseSensitive = source.caseSensitive;
        this.accentSensitive = source.accentSensitive;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PatternSpec(this, null);
    }
}
