/*
 * Configures a step that scores text cells for sentiment. createKeywordSet builds a ResourceHost
 * from the selected SentimentSource's resource, or from ResourceHost.getBundle when none is
 * selected. resolveField runs SentimentAnalyzer over the parent column's rows and adds a tag
 * column and a score column just after it. Equality, hashing and copying extend FieldSelection's
 * with sentimentKeywordSource, which is deep-copied so copies never share it. Column suffixes and
 * error texts are read by fixed index from the strings table, which the static initializer fills
 * once.
 */
package com.quarelia.util;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.SentimentSource;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.res.Resource;

public class SentimentKeywordSettings extends FieldSelection<TaskFactory, SentimentKeywordSettings, SentimentKeywordsPanel> {
    /**
     * Null selects the default bundle in createKeywordSet.
     */
    public SentimentSource sentimentKeywordSource;

    @Override
    public TaskFactory getSource() {
        // Always the shared TaskFactory.INSTANCE, whatever the fields hold.
        return TaskFactory.INSTANCE;
    }

    public SentimentKeywordSettings() {
    }

    public ResourceHost createKeywordSet() throws ProcessingException {
        final Resource sentimentResource;
        if (this.sentimentKeywordSource != null) sentimentResource = this.sentimentKeywordSource.getResource();
        else sentimentResource = ResourceHost.getBundle();

        // Any exception from the ResourceHost constructor is rethrown through ErrorInfo.create.
        // The localized text is entry 3, the detail is entry 1 formatted with the resource's
        // display name, and the original exception is passed along.
        try {
            return new ResourceHost(sentimentResource);
        } catch (final Exception e) {
            throw ErrorInfo.create(MessageFormatter.localize(strings[3]),
                    MessageFormatter.format(strings[1], new Object[]{sentimentResource.getDisplayName()}), e);
        }
    }

    @Override
    protected void resolveField(final TaskNode listener, final DataTable newSchedule, final AbstractNode parent) throws ProcessingException {
        final int is[] = ResourceHost.getOverrides();
        final ResourceHost bundle = createKeywordSet();

        // Both arrays hold one slot per row. A row whose cell is null as text keeps its initial
        // score and a null tag.
        final double exist[] = createDoubleArray(newSchedule.getRowCount());
        final String tags[] = new String[newSchedule.getRowCount()];
        for (int i = 0; i < newSchedule.getRowCount(); i++) {
            // Reads the cell in the parent column at row i and converts it to text with
            // TextUtil.asString.
            final String optInput = TextUtil.asString(newSchedule.getValue(parent.getIndex(), i));
            if (optInput != null) {
                final WeightedTags x = SentimentAnalyzer.analyze(optInput, bundle);
                exist[i] = x.score;
                // Tags stay null when the analysis gives none or an empty collection; otherwise
                // they are joined with an empty separator.
                if (x.tags != null && x.tags.size() > 0) {
                    tags[i] = TextUtil.join(x.tags, "");
                }
            }
            if (is != null) break;
        }

        // The tag column is named with the parent's name plus entry 2 and the score column with
        // the parent's name plus entry 0. Both are placed at the index just after the parent
        // column.
        this.addProperty(newSchedule, parent.getName() + strings[2], TypeTokens.TEXT, tags, parent.getIndex() + 1, true);
        this.addProperty(newSchedule, parent.getName() + strings[0], TypeTokens.NUMBER, exist, parent.getIndex() + 1, false);
        if (Bean.currentState() == null) ResourceHost.setOverrides(new int[5]);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean arg, final NullResultPolicy mode) {
        // Inherited fields are compared first, so the source is checked only when those already
        // match.
        if (!super.isEqualTo(arg, mode)) return false;
        SentimentKeywordSettings other = (SentimentKeywordSettings) arg;
        for(;;) {
            // Both sources must be non-null and of exactly the same class before
            // BeanUtils3.deepEquals compares them under the given mode.
            if (this.sentimentKeywordSource != other.sentimentKeywordSource) {
                if ((this.sentimentKeywordSource == null) || (other.sentimentKeywordSource == null) ||
                    (this.sentimentKeywordSource.getClass() != other.sentimentKeywordSource.getClass()) ||
                    (!BeanUtils3.deepEquals(this.sentimentKeywordSource, other.sentimentKeywordSource, mode)))
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean arg) {
        if (!super.isEqualTo(arg)) return false;
        SentimentKeywordSettings other = (SentimentKeywordSettings) arg;
        for(;;) {
            if (this.sentimentKeywordSource != other.sentimentKeywordSource) {
                // Uses the same rule, but compares contents with the sources' own isEqualTo.
                if ((this.sentimentKeywordSource == null) || (other.sentimentKeywordSource == null) ||
                    (this.sentimentKeywordSource.getClass() != other.sentimentKeywordSource.getClass()) ||
                    (!this.sentimentKeywordSource.isEqualTo(other.sentimentKeywordSource)))
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts from the inherited hash so FieldSelection's fields count as well.
        int $hc = super.hashCode();
        $hc = $hc * 31 + (this.sentimentKeywordSource == null ? 0 : this.sentimentKeywordSource.hashCode());
        return $hc;
    }

    public SentimentKeywordSettings(final SentimentKeywordSettings source, CopyMarker dummy) {
        // super copies the inherited fields; the source is then deep-copied and cast back to
        // SentimentSource.
        super(source, null);
        this.sentimentKeywordSource = (SentimentSource) (source.sentimentKeywordSource == null ? null :
            source.sentimentKeywordSource.deepCopy());
    }

    @MethodAnnotation
    protected void copyFrom(final SentimentKeywordSettings source) {
        // The superclass part is copied first; then the source is replaced by a deep copy rather
        // than shared.
        super.copyFrom(source);
        this.sentimentKeywordSource = (SentimentSource) (source.sentimentKeywordSource == null ? null :
            source.sentimentKeywordSource.deepCopy());
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new SentimentKeywordSettings(this, null);
    }

    /**
     * Four entries: 0 and 2 are column name suffixes, 1 and 3 are error texts.
     */
    private final static String[] strings;

    // Decodes the packed message strings, part by part.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first packed string starts with part length 10 and key 93; the second uses 19 and
        // 38.
        int partLength = 10;
        int key = 93;
        boolean lastPart = false;
        int pos = -1;
        while (!packed.isEmpty()) {
            pos++;
            // Each part runs partLength chars from pos. The char right after it, if any, holds the
            // next part's length, and the next pos++ steps over it.
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 117;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                // XOR with key ^ mask, and mask cycles through seven values by position within the
                // part.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            // Stops once the second packed string is used up; otherwise switches to it and
            // restarts at pos -1.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            partLength = 19;
            key = 38;
            pos = -1;
        }
        strings = decoded;
    }
}
