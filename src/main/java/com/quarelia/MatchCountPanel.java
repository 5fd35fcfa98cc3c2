/*
 * Shows, in a caption label, how many rows of a resolved table match a filter on a chosen column,
 * and what share of all rows that is. submit packs the provider, selection controller, chosen
 * value and filter into a CountRequest, which compute and onFinished receive. compute loads the
 * table and returns matched and total counts as start and end, and onFinished turns these into
 * text, a style and progress. The messages it uses come from two packed strings that are unpacked
 * once in the static block.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.DisplayableException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.Messages;
import com.quarelia.util.SelectionController;

class MatchCountPanel extends AsyncPanel<CountRequest, IntPair> {

    final CaptionLabel label;
    /**
     * -1.0 means there is no result; otherwise this holds start divided by end from the last
     * count.
     */
    double progress = -1.0;

    private static final String[] messages;

    static {
        // two packed strings, each holding length-prefixed chunks that are decoded with their own seed
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk length is a constant; each later length is read from the character
        // right after the previous chunk.
        int chunkLength = '\u0011';
        int seed = 112;
        boolean secondPart = false;
        // Starting at -1 lets the increment skip the length character. The first chunk reads 17
        // characters from index 0, and if index 17 holds n, the next chunk reads n characters from
        // index 18.
        int pos = -1;
        if (packedLength > 0) while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first string runs out, the loop switches once to the second string, with
            // first length 31 and seed 101; when that one runs out, the loop ends.
            if (secondPart)
                break;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001f';
            seed = 101;
            secondPart = true;
            pos = -1;
        }
        messages = decoded;
    }

    public MatchCountPanel(CaptionLabel label) {
        this.label = label;
    }

    void submit(ChangeSetProvider va, Object selectedValue, BaseFilter filter, SelectionController selectionController) {

        // An unsupported provider gets no count: the content is cleared and no request is made.
        if (va instanceof UnsupportedProvider) {
            setContent((Component) null);
            return;
        }

        CountRequest input = new CountRequest();
        input.descriptor = va;
        input.owner = selectionController;
        input.value = selectedValue;
        input.binding = filter;
        setInput(input);

    }

    @Override
    protected IntPair compute(com.quarelia.util.TaskNode fdb, CountRequest input) {

        // load values from the property
		ValueResolver rc = new ValueResolver(null, fdb, input.descriptor, input.owner);
		rc.prepare();
        DataTable set;
        try {
			set = rc.resolveSingle();	// don't bother reporting errors
        } catch (Exception ex) {
			// A failed load returns null, which onFinished turns into empty content and a progress
			// of -1.
			return null;
        }

        // compute stats
        IntPair stats = new IntPair();
        if (input.value == null)
            throw new LocalizedException(messages[4]);
        // The default choice is matched by reference and counts every row, so start equals end and
        // the share is 100.
        if (input.value == FieldMappingPanel3.defaultChoice) {
            stats.start = set.getRowCount();
            stats.end = set.getRowCount();
            return stats;
        }

        // get the value in the column
        int col = set.getColumnIndex((String) input.value);
        // input.value must be a String that names a column; an unknown name gives a negative index
        // and an exception.
        if (col < 0)
            throw new LocalizedException(messages[0]);
        stats.start = input.binding.count(set, col);

        // done
        stats.end = set.getRowCount();
        return stats;

    }

    @Override
    protected void onFinished(CountRequest input, IntPair result, Exception ex) {

        // failed?
        if (ex instanceof DisplayableException) {
            // A displayable failure shows its own message in plain text, coloured between red and
            // black, and leaves progress as it was.
            label.setText(((DisplayableException) ex).getMessage());
            setContent(label);
            label.setFontStyle(Font.PLAIN);
            label.setForeground(ColorUtil.interpolate(Color.RED, Color.BLACK, 0.5f));
            return;
        }
        // Other exceptions are logged and then fall through to the result checks below.
        if (ex != null)
            ErrorReporter2.logError((Object) messages[3], (Throwable) ex);

        // result?
        if (result == null) {
            progress = -1.0;
            setContent((Component) null);
            return;
        }
        progress = (double) result.start / result.end;

        // result
        String percent = progress * 100.0 < 1.0 ? messages[2] : String.valueOf((int) Math.floor(progress * 100.0));
        // Below one percent the number is replaced by messages[2]: 3 of 400 rows gives 0.75 and
        // uses that message, while 150 of 400 gives 37.5, which is floored to 37.
        label.setText(Messages.format(messages[1], result.start, percent));
        label.setFontStyle(Font.BOLD);
        label.setForeground(Color.DARK_GRAY);
        setContent(label);

    }

    @Override
    protected Dimension defaultSize() {
        // Width and height are each widened on their own to fit the label's preferred size.
        Dimension d = super.defaultSize();
        Dimension rcd = label.getPreferredSize();
        d.width = Math.max(rcd.width, d.width);
        d.height = Math.max(rcd.height, d.height);
        return d;
    }

    // each character is XORed with the seed and a key cycling every 7 characters
    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        // Because the do-while processes index 0 before testing, a chunk must have at least one
        // character.
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 31;
                    break;
                case 4:
                    key = 87;
                    break;
                case 5:
                    key = 19;
                    break;
                default:
                    key = 12;
                    break;
            }
            // The mask joins the caller's seed with the cycled key, so one chunk gives different
            // characters under seed 112 than under seed 101.
            chars[i] = (char) (chars[i] ^ (seed ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
