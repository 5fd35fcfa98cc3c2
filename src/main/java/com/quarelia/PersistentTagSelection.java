/*
 * Records a tag brush as a list of lower-case words, stored on top of ViewSelectionMetaBase. Only
 * wordsLowerCase takes part in equality and hashing; neither equality method calls its superclass
 * version. isEqualNested passes the caller's policy to BeanUtils3.getField, while isEqual uses the
 * form without a policy. Copies let the superclass copy its own state first, then take the word
 * list from ListCopier.deepCopy.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

// @formatter:off
/**
 * State of the tag-brush.
 * 
 * @quarelia.type.group=CustomTagView
 * @quarelia.type.name=PersistentTagSelection
 * @quarelia.type.summary=State of the tag-brush.
 */
// @formatter:on
@TypeInfo(group = "CustomTagView", value = "PersistentTagSelection")
public class PersistentTagSelection extends ViewSelectionMetaBase {

    @MethodAnnotation
    @Override
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        final PersistentTagSelection other = (PersistentTagSelection) obj;
        // Same reference, including both null, passes; a null on one side or differing list
        // classes fail before the element comparison runs.
        if (wordsLowerCase != other.wordsLowerCase && (wordsLowerCase == null || other.wordsLowerCase == null
                || wordsLowerCase.getClass() != other.wordsLowerCase.getClass()
                || !com.quarelia.bean.BeanUtils3.getField(wordsLowerCase, other.wordsLowerCase, filterForNested))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqual(Bean obj) {
        final PersistentTagSelection other = (PersistentTagSelection) obj;
        // Only the missing filterForNested argument separates this from the nested comparison.
        if (wordsLowerCase != other.wordsLowerCase && (wordsLowerCase == null || other.wordsLowerCase == null
                || wordsLowerCase.getClass() != other.wordsLowerCase.getClass()
                || !com.quarelia.bean.BeanUtils3.getField(wordsLowerCase, other.wordsLowerCase))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // With the default empty list the result is 31 * 1 + 1 = 32; a null list yields 31.
        result = 31 * result + (wordsLowerCase == null ? 0 : wordsLowerCase.hashCode());
        return result;
    }

    /**
     * Initialised to an empty list, so a newly built selection never holds null here.
     */
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<String> wordsLowerCase = new ArrayList<>();

    /**
     * Default constructor.
     */
    public PersistentTagSelection() {
        super();
    }

    /**
     * Copy constructor.
     * 
     * @param copyFrom
     *            The reference bean to copy from.
     */
    public PersistentTagSelection(final PersistentTagSelection copyFrom, final ArgumentHolder marker) {
        // The superclass copy constructor handles inherited state before the word list is copied.
        super(copyFrom, null);
        final String[] saved = BaseMenu.getFallbackStrings();
        wordsLowerCase = copyFrom.wordsLowerCase == null ? null : com.quarelia.bean.ListCopier.deepCopy(copyFrom.wordsLowerCase);
        if (saved == null) {
            Bean.setFallbackStrings(new String[1]);
        }
    }

    @MethodAnnotation
    protected void copyFields(final PersistentTagSelection copyFrom) {
        final String[] saved = BaseMenu.getFallbackStrings();
        // Inherited state is copied through copyFieldsFrom before the list is replaced.
        super.copyFieldsFrom(copyFrom);
        wordsLowerCase = copyFrom.wordsLowerCase == null ? null : com.quarelia.bean.ListCopier.deepCopy(copyFrom.wordsLowerCase);
        if (Bean.getFallbackStrings() == null) {
            BaseMenu.setFallbackStrings(new String[3]);
        }
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // The copy constructor ignores marker, so null is passed.
        return new PersistentTagSelection(this, null);
    }
}
