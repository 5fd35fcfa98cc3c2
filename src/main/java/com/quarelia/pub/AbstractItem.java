/*
 * Holds the common descriptive data of a displayable item: an id, a label and a description, each
 * kept both untranslated and translated, plus three status flags. The static factories build a
 * LegacyNativeView or BrowserBasedNativeView, copy fields from an OptionBase through readFrom, set
 * the subtype's own field and call validate before returning it. translateLabels fills the
 * displayed label and description from their untranslated forms, and none of the factories call
 * it, so those two stay null until a caller does. Equality, hashing and both copy paths cover the
 * same eight instance fields, so a field added to one of them must be added to all.
 */
package com.quarelia.pub;

import com.quarelia.DisplayItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeReference;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Base of the item beans; the DisplayItem methods read its public fields, and subclasses add their
 * own fields, which the factories below set.
 */
@TypeReference(BrowserBasedNativeView.class)
public abstract class AbstractItem<T extends AbstractItem> extends Bean<AbstractItem<T>> implements DisplayItem {

    /**
	 * identifier. By default this corresponds to the option title
	 */
    public String id;

    /**
	 * label. By default this corresponds to the option subtitle
	 */
    public String labelUntranslated;

    /**
	 * label as displayed: the translation of labelUntranslated
	 */
    public String label;

    /**
	 * longer description. By default this corresponds to the option hint
	 */
    public String descriptionUntranslated;

    /**
	 * longer description as displayed: the translation of descriptionUntranslated
	 */
    public String description;

    /**
	 * the item is marked as experimental
	 */
    public boolean isExperimental;

    /**
	 * the item is marked as still in development
	 */
    public boolean inDevelopment;

    /**
	 * the item is marked as legacy
	 */
    public boolean isLegacy;

    static {
        // Marks the class initialised as soon as it loads, then builds the string table that
        // validate uses for its exception messages.
        AbstractItem.setInitialized(true);
        strings = AbstractItem.decodeStrings("", '\u001c');
    }

    /**
     * A new item has all three status flags false, so getStatusColor returns null until readFrom
     * or a copy sets them.
     */
    public AbstractItem() {
        this.isExperimental = false;
        this.inDevelopment = false;
        this.isLegacy = false;
    }

    public void translateLabels() {
        // Null untranslated text stays null rather than being passed to Messages.translate; call
        // this again after changing labelUntranslated or descriptionUntranslated, since label and
        // description do not follow them on their own.
        this.label = ((this.labelUntranslated == (null)) ? (null) : (Messages.translate(this.labelUntranslated)));
        this.description = ((this.descriptionUntranslated == (null)) ? (null) : (Messages
                                                                                 .translate(this.descriptionUntranslated)));
    }

    protected void readFrom(OptionBase opt) {
        // Maps the option onto the item: title to id, subtitle to labelUntranslated, hint to
        // descriptionUntranslated, and isCompact, isPrimary and isDefault to isExperimental,
        // inDevelopment and isLegacy; the translated label and description are left untouched.
        this.setId(opt.getTitle()).setLabelUntranslated(opt.getSubtitle())
            .setDescriptionUntranslated(opt.getHint())
            .setIsExperimental(opt.isCompact())
            .setInDevelopment(opt.isPrimary())
            .setIsLegacy(opt.isDefault());
    }

    /**
     * Private chained setters, each returning this so readFrom can set all six fields in one
     * expression.
     */
    private AbstractItem<T> setId(String id) {
        this.id = id;
        return this;
    }

    private AbstractItem<T> setLabelUntranslated(String labelUntranslated) {
        this.labelUntranslated = labelUntranslated;
        return this;
    }

    private AbstractItem<T> setDescriptionUntranslated(String descriptionUntranslated) {
        this.descriptionUntranslated = descriptionUntranslated;
        return this;
    }

    private AbstractItem<T> setInDevelopment(boolean inDevelopment) {
        this.inDevelopment = inDevelopment;
        return this;
    }

    private AbstractItem<T> setIsExperimental(boolean isExperimental) {
        this.isExperimental = isExperimental;
        return this;
    }

    private AbstractItem<T> setIsLegacy(boolean isLegacy) {
        this.isLegacy = isLegacy;
        return this;
    }

    /** Implements DisplayItem.getId() */ 
    @Override public String getId() {
        return this.id;
    }

    /**
     * Subtitle, icon, background colour and group are always null here, and getOrder always
     * returns 0.
     */
    @Override public String getSubtitle() {
        return null;
    }

    @Override public Icon getIcon() {
        return null;
    }

    @Override public Color getBackgroundColor() {
        return null;
    }

    /** Implements DisplayItem.getStatusColor() */ 
    @Override 
    public Color getStatusColor() {
        // Only one colour is shown, by priority legacy, then in development, then experimental;
        // for example an item with isLegacy and isExperimental both true gets Palette.legacyColor,
        // and one with no flag set gets null.
        return (this.isLegacy ? (Palette.legacyColor) : (this.inDevelopment ? (Palette.inDevelopmentColor) : (this.isExperimental ? (
                                                                                                           Palette.experimentalColor) : (null))));
    }

    /** Implements DisplayItem.getOrder() */ 
    @Override 
    public int getOrder() {
        return 0;
    }

    /** Implements DisplayItem.getGroup() */ 
    @Override public String getGroup() {
        return null;
    }

    /** Implements DisplayItem.getLabel() */ 
    @Override 
    public String getLabel() {
        return this.label;
    }

    /**
     * Checks only the two fields every item must have; the description, the translations and the
     * flags may be absent.
     */
    public void validate() {
        if (this.id == (null)) {
            // A missing id is reported before a missing label, so an item lacking both fails on
            // the id check.
            throw new IllegalStateException(strings[1]);
        }
        if (this.labelUntranslated == (null)) {
            throw new IllegalStateException(strings[0]);
        }
    }

    public static LegacyNativeView createWithDefaults(boolean hasSwingImple, boolean hasMobileClosureImple) {
        // Uses a FallbackNameSource as the option, so title, subtitle and hint come from it rather
        // than from the caller.
        return AbstractItem.createSwingMobile(hasSwingImple, hasMobileClosureImple, new FallbackNameSource());
    }

    public static LegacyNativeView createSwingMobile(boolean hasSwingImple, boolean hasMobileClosureImple, OptionBase opt) {
        LegacyNativeView v = new LegacyNativeView();
        // readFrom runs before the two subtype flags are set and validate runs last, so an option
        // without a title or subtitle makes the call throw IllegalStateException and no
        // half-filled view is returned.
        v.readFrom(opt);
        v.hasSwingImple = hasSwingImple;
        v.hasMobileClosureImple = hasMobileClosureImple;
        v.validate();
        return v;
    }

    public static BrowserBasedNativeView createBuild(String buildFolder, OptionBase opt) {
        BrowserBasedNativeView v = new BrowserBasedNativeView();
        v.readFrom(opt);
        // Same order as createSwingMobile: option fields first, then buildFolder, then validate.
        v.buildFolder = buildFolder;
        v.validate();
        return v;
    }

    @MethodAnnotation
    @Override public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // Compares the same eight fields as equalsSimple, stopping at the first difference; two
        // null strings count as equal, a null and a non-null one do not.
        final AbstractItem other = ((AbstractItem)obj);
        if (!((((this.id == other.id)) || (((this.id != (null)) && (other.id != (null)) && this.id.equals(
                                                                                                         other.id))))))
        {
            return false;
        }
        if (!((((this.labelUntranslated == other.labelUntranslated)) ||
                   (((this.labelUntranslated != (null)) && (other.labelUntranslated != (null)) &&
                        this.labelUntranslated.equals(other.labelUntranslated)))))) {
            return false;
        }
        if (!((((this.label == other.label)) || (((this.label != (null)) && (other.label != (null)) && this.label
                     .equals(other.label))))))
        {
            return false;
        }
        if (!((((this.descriptionUntranslated == other.descriptionUntranslated)) ||
                   (((this.descriptionUntranslated != (null)) && (other.descriptionUntranslated != (null)) &&
                        this.descriptionUntranslated.equals(other.descriptionUntranslated)))))) {
            return false;
        }
        if (!((((this.description == other.description)) ||
                   (((this.description != (null)) && (other.description != (null)) && this.description
                                       .equals(other.description))))))
        {
            return false;
        }
        if (!(this.isExperimental == other.isExperimental)) {
            return false;
        }
        if (!(this.inDevelopment == other.inDevelopment)) {
            return false;
        }
        if (!(this.isLegacy == other.isLegacy)) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override public boolean equalsSimple(Bean obj) {
        // Field-by-field check identical to equalsFiltered; keep both in step with hashCode so
        // equal items always hash alike.
        final AbstractItem other = ((AbstractItem)obj);
        if (!((((this.id == other.id)) || (((this.id != (null)) && (other.id != (null)) && this.id.equals(
                                                                                                         other.id))))))
        {
            return false;
        }
        if (!((((this.labelUntranslated == other.labelUntranslated)) ||
                   (((this.labelUntranslated != (null)) && (other.labelUntranslated != (null)) &&
                        this.labelUntranslated.equals(other.labelUntranslated)))))) {
            return false;
        }
        if (!((((this.label == other.label)) || (((this.label != (null)) && (other.label != (null)) && this.label
                     .equals(other.label))))))
        {
            return false;
        }
        if (!((((this.descriptionUntranslated == other.descriptionUntranslated)) ||
                   (((this.descriptionUntranslated != (null)) && (other.descriptionUntranslated != (null)) &&
                        this.descriptionUntranslated.equals(other.descriptionUntranslated)))))) {
            return false;
        }
        if (!((((this.description == other.description)) ||
                   (((this.description != (null)) && (other.description != (null)) && this.description
                                       .equals(other.description))))))
        {
            return false;
        }
        if (!(this.isExperimental == other.isExperimental)) {
            return false;
        }
        if (!(this.inDevelopment == other.inDevelopment)) {
            return false;
        }
        if (!(this.isLegacy == other.isLegacy)) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override public int hashCode() {
        int checkFlag = OptionBase.checkInit();
        int result = 1;
        // Usual 31-multiplier hash over the same eight fields, with a null string adding 0; with
        // every string null the result after the five string steps is 31^5 = 28629151, and later
        // steps wrap silently on int overflow.
        result = ((result * 31) + (((this.id == (null)) ? (0) : (this.id.hashCode()))));
        result = ((result * 31) +
                (((this.labelUntranslated == (null)) ? (0) : (this.labelUntranslated.hashCode()))));
        result = ((result * 31) + (((this.label == (null)) ? (0) : (this.label.hashCode()))));
        result = ((result * 31) +
                (((this.descriptionUntranslated == (null)) ? (0) : (this.descriptionUntranslated
                        .hashCode()))));
        result = ((result * 31) +
                (((this.description == (null)) ? (0) : (this.description.hashCode()))));
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so each flag
        // adds one of them.
        result = ((result * 31) + ((this.isExperimental ? (1231) : (1237))));
        result = ((result * 31) + ((this.inDevelopment ? (1231) : (1237))));
        result = ((result * 31) + ((this.isLegacy ? (1231) : (1237))));
        if (checkFlag != 0) {
            Bean.setStringTable(new String[5]);
        }
        return result;
    }

    /**
     * Copy constructor taking all eight fields from copyFrom; the String references are shared,
     * which is harmless because strings are immutable.
     */
    public AbstractItem(AbstractItem copyFrom, ArgumentHolder marker) {
        this.id = copyFrom.id;
        this.labelUntranslated = copyFrom.labelUntranslated;
        this.label = copyFrom.label;
        this.descriptionUntranslated = copyFrom.descriptionUntranslated;
        this.description = copyFrom.description;
        this.isExperimental = copyFrom.isExperimental;
        this.inDevelopment = copyFrom.inDevelopment;
        this.isLegacy = copyFrom.isLegacy;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AbstractItem copyFrom) {
        // Overwrites all eight fields of this item with those of copyFrom, the same set the copy
        // constructor takes; fields declared in subclasses are not touched here.
        this.id = copyFrom.id;
        this.labelUntranslated = copyFrom.labelUntranslated;
        this.label = copyFrom.label;
        this.descriptionUntranslated = copyFrom.descriptionUntranslated;
        this.description = copyFrom.description;
        this.isExperimental = copyFrom.isExperimental;
        this.inDevelopment = copyFrom.inDevelopment;
        this.isLegacy = copyFrom.isLegacy;
    }

    /**
     * Filled once by the static block; validate reads entries 0 and 1 as its exception messages.
     */
    private static final String[] strings;

    /**
     * Decodes the XOR-encoded string table. The first segment has the given length; every
     * following segment is preceded by a char holding its length.
     */
    private static String[] decodeStrings(String encoded, int firstLength) {
        // Room for two entries, the number validate reads.
        String[] decoded = new String[2];
        int count = 0;
        int segmentLength = firstLength;
        int start = 0;
        if (encoded.length() == 0) return decoded;
        while (true) {
            // Each segment is cut from the current position and transformed in place, char by
            // char.
            char[] chars = encoded.substring(start, start + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key repeats with period seven over the index within the segment, restarting
                // at zero for each new segment, and each char is XORed with 50 combined by XOR
                // with that key.
                switch (index % 7) {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 66;
                        break;
                    case 4:
                        key = 95;
                        break;
                    case 5:
                        key = 109;
                        break;
                    default:
                        key = 34;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (50 ^ key));
                index++;
            } while (index < chars.length);
            // Interning makes each entry share the pooled instance of equal text.
            decoded[count++] = new String(chars).intern();
            start += segmentLength;
            // Stops once the last segment ends at the end of the input; otherwise the char at
            // start gives the next segment's length and is skipped before that segment is read.
            if (start >= encoded.length()) {
                return decoded;
            }
            segmentLength = encoded.charAt(start);
            start++;
        }
    }

    /**
     * Static flag shared across the class; the static block sets it true, and these accessors only
     * read or write it.
     */
    public static void setInitialized(boolean initialized) {
        AbstractItem.initialized = initialized;
    }

    public static boolean isInitialized() {
        return AbstractItem.initialized;
    }

    public static boolean isUninitialized() {
        return !AbstractItem.isInitialized();
    }

    /**
     * Declared without an initializer so the true set earlier by the static block is kept; an
     * initializer here would run after that block and overwrite it.
     */
    private static boolean initialized;

}
