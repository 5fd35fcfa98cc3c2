/*
 * Holds a LegacySearchSource as its only own state and hands view creation to it, with a
 * result-count check before running and extra header lines that flag settings left off their
 * defaults. The static initializer fills TEXTS once at class load by splitting encoded blobs into
 * length-prefixed chunks and XOR-decoding each chunk. execute and getHeaderNames then read their
 * messages from TEXTS by index. Equality and hashing look only at action, and copying gives the
 * new task its own source copy.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.AbstractViewTask;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ValidationException;

import java.awt.Component;
import java.util.List;

public class LegacySearchTask
        extends AbstractViewTask<ImageDescriptor, LegacySearchTask, ReportOptionsPanel> {
    /**
     * Search configuration that views, checks and headers all read; a copied task receives a new
     * source built from this one.
     */
    public LegacySearchSource action;
    /**
     * Four slots shared by both decode passes; execute reads index 2 and getHeaderNames reads
     * indexes 0, 1 and 3.
     */
    private static final String[] TEXTS;

    // Message texts are stored encoded as two blobs of length-prefixed chunks
    static {
        String[] texts = new String[4];
        // The second pass starts writing at the index the first pass returned, so both blobs fill
        // one array in order, each with its own first chunk length and salt.
        int count = decodeAll("", "".length(), 38, 41, texts, 0);
        decodeAll("", "".length(), 37, 109, texts, count);
        TEXTS = texts;
    }

    /**
     * Walks the blob chunk by chunk: pos starts at -1 so the first increment lands on 0, a chunk
     * of chunkLength characters is decoded, and pos then moves to the character just after it. For
     * example, a first chunk of 38 covers indexes 0 to 37 and the length of the next chunk is read
     * from index 38. Returns the next free index in out.
     */
    private static int decodeAll(String encoded, int length, int chunkLength, int salt, String[] out, int count) {
        int pos = -1;
        if (encoded.length() == 0) return count;
        while (true) {
            pos++;
            out[count++] = decode(encoded.substring(pos, pos + chunkLength), salt);
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            // The character after each chunk gives the next chunk's length; the pos++ at the top
            // of the loop then steps past it.
            chunkLength = encoded.charAt(pos);
        }
    }

    /**
     * XORs each character with salt ^ key, where key cycles through seven fixed values by
     * position; for example, index 9 gives 9 % 7 = 2 and so key 85. The decoded string is
     * interned.
     */
    private static String decode(String chunk, int salt) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 64;
                    break;
                case 4:
                    key = 97;
                    break;
                case 5:
                    key = 112;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (salt ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Gives a new task a default source so action is non-null from the start.
     */
    public LegacySearchTask() {
        action = new LegacySearchSource();
    }

    @Override
    public void execute()
            throws ValidationException {
        // The limit is inclusive: a maxResults of 1000 passes, 1001 throws, and the message is
        // formatted with 1000 as its argument.
        if (action.maxResults > 1000) {
            throw new ValidationException(Messages.format(TEXTS[2], new Object[]{Integer.valueOf(1000)}));
        }
    }

    @Override
    public DataTable createView(TaskNode node, Component parentComponent, String[] refs, FormatSettings fmtOpts)
            throws Exception {
        return action.createView(node, parentComponent, refs, fmtOpts);
    }

    @Override
    protected List<String> getHeaderNames() {
        // Adds up to three lines to the superclass list, always in the order format, coloration,
        // domains. Each of the first two is added when the current code differs from the default
        // code, and its message is filled with the default's label.
        List<String> v = super.getHeaderNames();

        if (!ValueUtils.equalObjects(action.formatInternal, LegacySearchSource.FORMAT_DEFAULT.code)) {
            v.add(Messages.format(TEXTS[3], new Object[]{LegacySearchSource.FORMAT_DEFAULT.label}));
        }

        if (!ValueUtils.equalObjects(action.colorationInternal, LegacySearchSource.COLORATION_DEFAULT.code)) {
            v.add(Messages.format(TEXTS[1], new Object[]{LegacySearchSource.COLORATION_DEFAULT.label}));
        }

        // A null or empty domains array adds no line.
        if (action.domains != null && action.domains.length > 0) {
            v.add(Messages.get(TEXTS[0]));
        }

        return v;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final LegacySearchTask _otherCasted = (LegacySearchTask) obj;
        // The superclass comparison is not called, so only action counts: the same reference or
        // both null is equal, exactly one null is unequal, and otherwise the nested filter
        // decides.
        if ((action != _otherCasted.action) && ((action == null) || (_otherCasted.action == null) || !BeanUtils3.equalsWithFilter(action, _otherCasted.action, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final LegacySearchTask _otherCasted = (LegacySearchTask) obj;
        // Same null handling as the filtered version, but the sources are compared with their own
        // unfiltered isEqualTo.
        if ((action != _otherCasted.action) && ((action == null) || (_otherCasted.action == null) || !action.isEqualTo((Bean) _otherCasted.action))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Hashes only action, to match the fields the equality methods compare; a null action
        // gives 31 * 1 + 0 = 31.
        int result = 1;
        result = ((31 * result) + (action == null ? 0 : action.hashCode()));
        return result;
    }

    /**
     * marker is not read; the super call copies inherited state and action gets its own
     * LegacySearchSource, so later edits to the copy's source do not reach copyFrom.
     */
    public LegacySearchTask(LegacySearchTask copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.action = ((copyFrom.action) == null) ? null : new LegacySearchSource(copyFrom.action, null);
    }

    @MethodAnnotation
    protected void copyValuesFrom(LegacySearchTask copyFrom) {
        super.copyValuesFrom(copyFrom);
        this.action = ((copyFrom.action) == null) ? null : new LegacySearchSource(copyFrom.action, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Returns an independent task through the copy constructor.
        return new LegacySearchTask(this, null);
    }

}
