/*
 * Extends the SubAppDescriptor item with one extra string, the configuration option meta type id,
 * and adds it to copying, equality and hashing after the parent's own handling. validate first
 * runs the parent's checks. It then requires the id to equal the name that ModelItem.resolveName
 * gives for the item type's id. A mismatch, or a missing id while the type has one, prints details
 * to standard error and throws IllegalStateException. The message texts come from a table that a
 * static initializer fills when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * Options category item that carries the id of its configuration option meta type.
 */
@TypeInfo(value = "OptionsCategoryItemDescription", group = "WelcomeApp")
public class ConfigurationOptionItem extends SubAppDescriptor {
    @FieldTagThree
    public String configurationOptionMetaTypeId;

    /**
     * Messages used by {@link #validate()}, decoded when the class loads.
     */
    private static final String[] MESSAGES;

    static {
        // Seven slots, one for each message index that validate reads (0 through 6); count is the
        // next free slot as chunks are decoded.
        final String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first chunk's length comes from this constant; each later length is read from
        // the data itself, one char placed before its chunk.
        int chunkLength = '\u001f';
        int offset = -1;
        int key = 88;
        boolean lastBlock = false;
        // The pre-increment of offset steps past the length char in front of each chunk; for the
        // first chunk it moves offset from -1 to 0.
        if (data.length() != 0) while (true) {
            offset++;
            final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                // Each char is XORed with key ^ mask, where mask cycles through seven values by
                // position within the chunk, so position 7 reuses the mask of position 0.
                switch (pos % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned so that equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // each further chunk is preceded by its length
            offset += chunkLength;
            // If more data follows, the char at offset is the next chunk's length, and continue
            // re-enters the loop, whose increment then steps past that char.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // Once the second string is used up the loop ends; after the first, the lines below
            // switch to the second string with its own starting length and key, and set lastBlock.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u00be';
            offset = -1;
            key = 16;
            lastBlock = true;
        }
        MESSAGES = decoded;
    }

    /**
     * Copy constructor
     *
     * @param copyFrom the bean to copy from
     * @param marker   constructor marker, not used
     */
    public ConfigurationOptionItem(final ConfigurationOptionItem copyFrom, final BeanMarker marker) {
        // The parent copy constructor copies the inherited fields before the id is set; the null
        // fills the unused marker.
        super(copyFrom, null);
        configurationOptionMetaTypeId = copyFrom.configurationOptionMetaTypeId;
    }

    /**
     * Copies the fields of the given bean into this one.
     *
     * @param copyFrom the bean to copy from
     */
    @MethodAnnotation
    protected void copyFields(final ConfigurationOptionItem copyFrom) {
        // Inherited fields are copied by the parent first, then the id.
        super.copyFields(copyFrom);
        configurationOptionMetaTypeId = copyFrom.configurationOptionMetaTypeId;
    }

    @Override
    public void validate() throws Exception {
        super.validate();

        // When an id is set, it must equal the resolved name for the type's id; a null resolved
        // name makes equals fail, which takes the error path.
        if (configurationOptionMetaTypeId != null) {
            final String resolvedTypeId = ModelItem.resolveName(this.type.getTypeId());

            if (!configurationOptionMetaTypeId.equals(resolvedTypeId)) {
                // The null checks choose a fallback text for absent values, and the expected and
                // resolved ids are printed to standard error before the exception is thrown.
                System.err.println(MESSAGES[0] + (configurationOptionMetaTypeId != null ? configurationOptionMetaTypeId : MESSAGES[1]));
                System.err.println(MESSAGES[2] + (resolvedTypeId != null ? resolvedTypeId : MESSAGES[6]));
                throw new IllegalStateException(MESSAGES[5]);
            }
        } else if (this.type.getTypeId() != null) {
            // Reached when no id is set; an item whose type has an id must carry a matching id, so
            // this branch always throws.
            final String resolvedTypeId = ModelItem.resolveName(this.type.getTypeId());

            System.err.println(MESSAGES[3] + (resolvedTypeId != null ? resolvedTypeId : MESSAGES[6]));
            throw new IllegalStateException(MESSAGES[4]);
        }
    }

    /**
     * Default constructor
     */
    public ConfigurationOptionItem() {
    }

    /**
     * Constructs a category item
     *
     * @param parent                        the parent item
     * @param key                           the key for this item
     * @param typeId                        the item type id
     * @param description                   the item description
     * @param configurationOptionMetaTypeId the configuration option meta type id
     * @param descriptionId                 the description id
     */
    public ConfigurationOptionItem(final ModelItem parent, final String key, final String typeId, final String description, final String configurationOptionMetaTypeId, final String descriptionId) {
        // The other five arguments go to the parent constructor; only the meta type id is kept
        // here.
        super(parent, key, typeId, description, descriptionId);
        this.configurationOptionMetaTypeId = configurationOptionMetaTypeId;
    }

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
        // Parent fields are compared first, and the cast below assumes obj is a
        // ConfigurationOptionItem. Ids match when both are null or the same reference, or when
        // both are non-null and equal by String.equals.
        if (!super.equalsFiltered(obj, filterForNested))
            return false;
        final ConfigurationOptionItem other = (ConfigurationOptionItem) obj;
        if (configurationOptionMetaTypeId == other.configurationOptionMetaTypeId)
            return true;
        if (configurationOptionMetaTypeId == null || other.configurationOptionMetaTypeId == null || !configurationOptionMetaTypeId.equals(other.configurationOptionMetaTypeId))
            return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(final Bean obj) {
        // Same id rule as equalsFiltered, applied after the parent's content comparison.
        if (!super.equalsContent(obj))
            return false;
        final ConfigurationOptionItem other = (ConfigurationOptionItem) obj;
        if (configurationOptionMetaTypeId == other.configurationOptionMetaTypeId)
            return true;
        if (configurationOptionMetaTypeId == null || other.configurationOptionMetaTypeId == null || !configurationOptionMetaTypeId.equals(other.configurationOptionMetaTypeId))
            return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Extends the parent's hash with the id, a null id counting 0; e.g. a parent hash of 10
        // and id "a" (hash 97) give 10*31+97 = 407.
        return super.hashCode() * 31 + (configurationOptionMetaTypeId == null ? 0 : configurationOptionMetaTypeId.hashCode());
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // The null fills the unused marker parameter, selecting the copy constructor.
        return new ConfigurationOptionItem(this, null);
    }
}
