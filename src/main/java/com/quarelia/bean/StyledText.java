/*
 * Accumulates text as an ordered list of tokens, each tagged with a kind and an integer offset,
 * while keeping a running character count. appendTo adds tokens, and truncate removes or shortens
 * them from the end. render joins the raw text, while toColoredString first merges adjacent tokens
 * that share kind and offset. It then wraps each merged token in a terminal color code chosen from
 * its kind and offset.
 */
package com.quarelia.bean;

import com.quarelia.util.HsbColor;
import com.quarelia.util.TextStyle;

import java.util.ArrayList;
import java.util.stream.Collectors;

@Deprecated
public class StyledText extends MutableText<StyledText> {
    
    /**
     * Tokens in append order; render, truncate and mergeSegments all rely on this order.
     */
    private final ArrayList<TextToken> segments = new ArrayList<TextToken>();
    /**
     * Running total of every token's text length, kept in step by appendTo and truncate so that
     * length() never scans the list.
     */
    private int length = 0;

    @Override
    public void appendTo(CharSequence text, AuthException kind, int offset) {
        final TextToken token = new TextToken(text, kind, offset);
        this.segments.add(token);
        this.length += text.length();
    }
    
    /**
     * Re-appends each token of src in order, using defaultKind only where a token has no kind and
     * shifting every offset, e.g. offset 1 with extraOffset 2 becomes 3.
     */
    @Override
    public void appendTo(StyledText src, AuthException defaultKind, int extraOffset) {        
        for (TextToken token : src.segments) {
            final AuthException kind = token.kind != null ? token.kind : defaultKind;
            final int offset = token.offset + extraOffset;
            this.appendTo(token.text, kind, offset);
        }
    }
    
    @Override
    public void truncate(int targetLength) {
        assert this.length >= targetLength;
        // Drops or shortens tokens from the end until the running length reaches targetLength; the
        // empty check ends the loop if the list runs out first.
        while (this.length > targetLength && !this.segments.isEmpty()) {
            final TextToken last = this.segments.get(this.segments.size() - 1);
            // Number of characters that still have to be removed.
            final int itemsAfter = this.length - targetLength;

            // The whole last token lies past the target, so it is removed and trimming continues
            // with the token before it.
            if(itemsAfter >= last.text.length()){
                this.segments.remove(this.segments.size() - 1);
                length -= last.text.length();
                continue;
            }

            // Only part of the last token must go: with length 10, target 7 and last token
            // "abcde", itemsAfter is 3, "ab" is kept and the loop ends.
            final TextToken replacement = new TextToken(last.text.subSequence(0, last.text.length() - itemsAfter), last.kind, last.offset);
            this.segments.set(this.segments.size() - 1, replacement);
            this.length -= itemsAfter;
            break;
        }
    }
    
    @Override
    public int length() {
        return this.length;
    }
    
    @Override
    public StyledText copy() {
        return new StyledText();
    }
    
    @Override
    public String render() {
        return this.segments.stream()
                .map(t -> t.text)
                .collect(Collectors.joining());
    }

    /**
     * Returns a new list in which each run of consecutive tokens with the same kind and offset
     * becomes one token holding their concatenated text; the input list is left unchanged.
     */
    private static ArrayList<TextToken> mergeSegments(ArrayList<TextToken> tokens) {
        final ArrayList<TextToken> result = new ArrayList<>();

        for (TextToken token : tokens) {
            if (result.size() > 0) {
                final TextToken prevToken = result.get(result.size() - 1);
                if (prevToken.kind == token.kind && prevToken.offset == token.offset) {
                    final TextToken nextToken = new TextToken(prevToken.text.toString() + token.text.toString(), token.kind, token.offset);
                    result.set(result.size() - 1, nextToken);

                    continue;
                }
            }

            result.add(token);
        }

        return result;
    }

    @Override
    public void print() {
        System.out.print(this.toColoredString());
    }

    /**
     * Text compared with KEYWORD tokens, so that a matching token is drawn in flat grey instead of
     * a hue.
     */
    private static final String mutedText;

    // Unpacks the XOR-masked literal that is rendered in a muted grey.
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 127;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (72 ^ mask));
            pos++;
        } while (pos < chars.length);
        mutedText = new String(chars).intern();
    }
    
    /**
     * Works on merged tokens, so each run gets one color code and one reset instead of one per
     * fragment.
     */
    public String toColoredString() {
        final StringBuilder result = new StringBuilder();

        for (TextToken segment : mergeSegments(this.segments)) {
            String colorCode = null;
            switch (segment.kind) {
            case SYNTAX: colorCode = TextStyle.current().rgb(170, 170, 170); break;
            // Hue rises by 0.4 per offset step: offset 0 gives 0.1, offset 1 gives 0.5 and offset
            // 2 gives 0.9.
            case KEYWORD: colorCode = segment.text.equals(mutedText) ? TextStyle.current().rgb(130, 130, 130) : hsvColorCode(0.1f + segment.offset * 0.4f, 0.6f, 0.6f); break;
            // Property keys start their hue at 0.0 and append emphasis after the color code.
            case PROPERTY_KEY: colorCode = hsvColorCode(0.0f + segment.offset * 0.4f, 0.5f, 0.7f) + TextStyle.current().emphasis(); break;
            case VALUE: colorCode = hsvColorCode(0.1f + segment.offset * 0.4f, 0.6f, 0.6f); break;
            // Any other kind gets no code and is appended unstyled.
            default: break;
            }

            if (colorCode != null) {
                result.append(colorCode);
            }
            result.append(segment.text);
            // A reset follows only a token that was colored, so unstyled text gets no reset.
            if (colorCode != null) {
                result.append(TextStyle.current().reset());
            }
        }

        return result.toString();
    }
    
    /**
     * Converts hue, saturation and brightness to a color and lets the current TextStyle produce
     * its code.
     */
    private static String hsvColorCode(float h, float s, float v) {
        return TextStyle.current().color(new HsbColor(h, s, v).toColor());
    }
}
