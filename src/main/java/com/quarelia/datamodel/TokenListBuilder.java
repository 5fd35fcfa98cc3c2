/*
 * Collects named segments as rows arrive. selectName starts a new NamedValue2 and files the
 * previous one, fetchRows sets the current segment's caption to the line's cells joined with a
 * separator, and clear files the last one. getSegments exposes the filed segments read-only, and
 * the format settings are only handed back through getFormatter.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecordSource that collects text segments as captions.
 */
public class TokenListBuilder implements RecordSource {
    public TokenListBuilder(FormatSettings options) {
        this.source = options;
    }

    @Override
    public boolean selectName(String name) throws SheetSelectionException {
        // On the first call there is no earlier segment, so nothing is filed.
        if (current != null) {
            segments.add(current);
        }
        current = new NamedValue2(name);
        return true;
    }

    @Override
    public boolean fetchRows(List<String> line) throws SheetSelectionException {
        // A null or empty line leaves the caption unchanged and returns true, while a non-empty
        // line returns false after setting it. selectName must come first, since current starts
        // out null.
        if (line == null || line.size() <= 0) {
            return true;
        }
        // A later line replaces the caption rather than adding to it: lines [a, b] then [c] leave
        // the caption built from [c].
        current.caption = Strings.join(line, separator);
        return false;
    }

    @Override
    public void clear() {
        if (current != null) {
            segments.add(current);
        }
    }

    public List<NamedValue2> getSegments() {
        // A view over the live list, so segments filed later show through it.
        return Collections.unmodifiableList(segments);
    }

    private ArrayList<NamedValue2> segments = new ArrayList<>();

    private NamedValue2 current;

    private final FormatSettings source;
    @Override
    public FormatSettings getFormatter() {
        return source;
    }

    private static final String separator;

    // Decodes the packed separator string.
    static {
        // Each character is XORed with 71 and a mask that cycles through seven values, then the
        // result is interned as the separator.
        final char[] cs = "".toCharArray();
        int j = 0;
        if (cs.length > 0) do {
            final int mask;
            switch (j % 7) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 122;
                    break;
                case 4:
                    mask = 111;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 32;
                    break;
            }
            cs[j] ^= 71 ^ mask;
            j++;
        } while (j < cs.length);
        separator = new String(cs).intern();
    }

}
