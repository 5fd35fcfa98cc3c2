/*
 * Assembles regular-expression text in a StringBuilder through chained calls, each returning this,
 * and compiles it with toPattern. Text goes in either verbatim (appendLiteral, appendRaw and the
 * operator helpers) or escaped character by character (appendChar, appendString and the quote
 * helpers). The appendSegment methods append fragments from a static table of 25 entries filled
 * once when the class loads. Some of these write a fragment verbatim, while others pass it through
 * appendString so it is escaped.
 */
package com.quarelia.util;

import java.util.regex.Pattern;

public class RegexBuilder {
    private final StringBuilder buffer = new StringBuilder();

    @Override
    public String toString() {
        return this.buffer.toString();
    }

    public Pattern toPattern() {
        return Pattern.compile(this.toString());
    }

    /**
     * Appends text unescaped, so any regex metacharacters in it keep their meaning; use
     * appendString to match text literally.
     */
    public RegexBuilder appendLiteral(String text) {
        this.buffer.append(text);
        return this;
    }

    public RegexBuilder appendRaw(char symbol) {
        this.buffer.append(symbol);
        return this;
    }

    /**
     * The quote helpers go through appendChar, so ' and " stay bare while backslash and backtick
     * get a leading backslash.
     */
    public RegexBuilder singleQuote() {
        return this.appendChar('\'');
    }

    public RegexBuilder backslash() {
        return this.appendChar('\\');
    }

    public RegexBuilder emptyText() {
        return this.appendLiteral("");
    }

    public RegexBuilder doubleQuote() {
        return this.appendChar('"');
    }

    public RegexBuilder backtick() {
        return this.appendChar('`');
    }

    /**
     * Escapes each character in turn; for example "a.b" becomes a\.b and "x y" becomes x\ y.
     */
    public RegexBuilder appendString(String input) {
        for (int idx = 0; idx < input.length(); ++idx) {
            this.appendChar(input.charAt(idx));
        }

        return this;
    }

    /**
     * Letters and digits must stay bare, because a backslash before them forms classes such as \d
     * or \w; the two quote characters are also left bare. Whitespace, underscore and all other
     * punctuation get a backslash. Character.isLetterOrDigit also accepts non-ASCII letters and
     * digits.
     */
    private boolean needsEscape(char ch) {
        if (Character.isLetterOrDigit(ch))
            return false;

        if (ch == '"' || ch == '\'')
            return false;

        return true;
    }

    /**
     * A backslash before a non-alphanumeric character always matches that character literally in
     * java.util.regex, so escaping every such character is harmless even where it is not required.
     */
    public RegexBuilder appendChar(char ch) {
        return this.needsEscape(ch) ? this.escapeMarker().appendRaw(ch) : this.appendRaw(ch);
    }

    public RegexBuilder plus() {
        return this.appendRaw('+');
    }

    public RegexBuilder star() {
        return this.appendRaw('*');
    }

    public RegexBuilder optional() {
        return this.appendRaw('?');
    }

    /**
     * Appends a bare backslash with no following character, so the next appended character is the
     * one it escapes.
     */
    public RegexBuilder escapeMarker() {
        return this.appendRaw('\\');
    }

    public RegexBuilder orBar() {
        return this.appendRaw('|');
    }

    public RegexBuilder emptyGroup() {
        return this.appendLiteral("");
    }

    public RegexBuilder emptyPrefix() {
        return this.appendLiteral("");
    }

    public RegexBuilder emptySuffix() {
        return this.appendLiteral("");
    }

    public RegexBuilder openGroup() {
        return this.appendLiteral("");
    }

    /** Closes the group that {@link #openGroup()} opened; its text is kept as openGroup's is. */
    public RegexBuilder closeGroup() {
        return this.appendLiteral("");
    }

    public RegexBuilder emptyMarker() {
        return this.appendLiteral("");
    }

    /**
     * The content is escaped through appendString, so it matches literally.
     */
    public RegexBuilder appendEscapedGroup(String content) {
        return this.emptyPrefix().appendString(content).emptySuffix();
    }

    /**
     * The segment is escaped through appendString after openGroup's text.
     */
    public RegexBuilder appendGroup(String segment) {
        return this.emptyPrefix().openGroup().appendString(segment).emptySuffix();
    }

    /**
     * The bare | has the lowest precedence and no grouping is added, so this yields three
     * alternatives: entry 22 then 18, entry 7 alone, and entry 18 then 7.
     */
    public RegexBuilder wordBoundaryPattern() {
        return this.appendSegmentX().appendSegmentY().orBar().appendSegmentH2().orBar().
                appendSegmentY().appendSegmentH2().emptyGroup();
    }

    /**
     * Fragment table read by index from the appendSegment methods; the initializer fills it from
     * two blocks in order.
     */
    private static final String[] lookupStrings;
    // Decodes the string table from two encoded blocks
    static {
        String[] retVal = new String[25];
        int retValIdx = 0;
        String mainString = "";
        int bigSeed = mainString.length();
        char secondaryChar = 6;
        int seed = 82;
        boolean secondBlock = false;

        int mainIdx = -1;
        // When one block is used up, the loop resets its cursor, first length and seed for the
        // second block, and stops after that block ends.
        while (!mainString.isEmpty()) {
            ++mainIdx;
            char[] generatedKey = mainString.substring(mainIdx, mainIdx + secondaryChar).toCharArray();
            int length = generatedKey.length;

            int j = 0;
            do {
                char numChar;
                switch(j % 7) {
                    case 0:
                        numChar = 41;
                        break;
                    case 1:
                        numChar = 57;
                        break;
                    case 2:
                        numChar = 81;
                        break;
                    case 3:
                        numChar = 82;
                        break;
                    case 4:
                        numChar = 89;
                        break;
                    case 5:
                        numChar = 49;
                        break;
                    default:
                        numChar = 97;
                }

                generatedKey[j] = (char)(generatedKey[j] ^ (seed ^ numChar));
                j++;
            } while (j < length);

            // Strings are interned and stored in the order they are produced, so the indices used
            // by the appendSegment methods depend on that order.
            retVal[retValIdx++] = (new String(generatedKey)).intern();
            if ((mainIdx += secondaryChar) < bigSeed) {
                secondaryChar = mainString.charAt(mainIdx);
                continue;
            }

            if (secondBlock) {
                break;
            }

            mainString = "";
            bigSeed = mainString.length();
            secondaryChar = 3;
            mainIdx = -1;
            seed = 9;
            secondBlock = true;
        }

        lookupStrings = retVal;
    }

    /**
     * Segment methods map to table indices in no sequential order, and most append their entry
     * verbatim.
     */
    public RegexBuilder appendSegmentA() {
        return this.appendLiteral(lookupStrings[0]);
    }

    /**
     * B and O pass their entry through appendGroup, so its characters are escaped rather than
     * taken as regex syntax.
     */
    public RegexBuilder appendSegmentB() {
        return this.appendGroup(lookupStrings[19]);
    }

    public RegexBuilder appendSegmentB2() {
        return this.appendLiteral(lookupStrings[11]);
    }

    public RegexBuilder appendSegmentC() {
        return this.appendLiteral(lookupStrings[4]);
    }

    public RegexBuilder appendSegmentD() {
        return this.appendLiteral(lookupStrings[2]);
    }

    public RegexBuilder appendSegmentD2() {
        return this.appendLiteral(lookupStrings[12]);
    }

    public RegexBuilder appendSegmentE() {
        return this.appendLiteral(lookupStrings[1]);
    }

    public RegexBuilder appendSegmentG() {
        return this.appendLiteral(lookupStrings[9]);
    }

    /**
     * H wraps its entry with the prefix and suffix helpers but appends the entry itself unescaped.
     */
    public RegexBuilder appendSegmentH() {
        return this.emptyPrefix().appendLiteral(lookupStrings[3]).emptySuffix();
    }

    public RegexBuilder appendSegmentH2() {
        return this.appendLiteral(lookupStrings[7]);
    }

    public RegexBuilder appendSegmentJ() {
        return this.appendLiteral(lookupStrings[24]);
    }

    public RegexBuilder appendSegmentJ2() {
        return this.appendLiteral(lookupStrings[20]);
    }

    public RegexBuilder appendSegmentK() {
        return this.appendLiteral(lookupStrings[16]);
    }

    public RegexBuilder appendSegmentL() {
        return this.appendLiteral(lookupStrings[8]);
    }

    public RegexBuilder appendSegmentL2() {
        return this.appendLiteral(lookupStrings[10]);
    }

    public RegexBuilder appendSegmentO() {
        return this.appendGroup(lookupStrings[13]);
    }

    public RegexBuilder appendSegmentO2() {
        return this.appendLiteral(lookupStrings[23]);
    }

    public RegexBuilder appendSegmentP() {
        return this.appendLiteral(lookupStrings[15]);
    }

    public RegexBuilder appendSegmentR() {
        return this.appendLiteral(lookupStrings[21]);
    }

    public RegexBuilder appendSegmentT() {
        return this.appendLiteral(lookupStrings[14]);
    }

    public RegexBuilder appendSegmentU() {
        return this.appendLiteral(lookupStrings[6]);
    }

    public RegexBuilder appendSegmentW() {
        return this.appendLiteral(lookupStrings[17]);
    }

    public RegexBuilder appendSegmentX() {
        return this.appendLiteral(lookupStrings[22]);
    }

    public RegexBuilder appendSegmentY() {
        return this.appendLiteral(lookupStrings[18]);
    }

    public RegexBuilder appendSegmentZ() {
        return this.appendLiteral(lookupStrings[5]);
    }
}
