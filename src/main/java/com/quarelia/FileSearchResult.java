/*
 * Holds one file search hit: an attribute map, a file id, a filename, a score and the matched
 * text. matches and matchesWithFilter compare the five fields in declaration order and return
 * false at the first mismatch, and hashCode folds the same fields in the same order. Copying runs
 * through the copy constructor, which copy() calls and copyFieldsFrom repeats on an existing
 * instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.LinkedHashMap;

public class FileSearchResult extends AbstractEmptyBean {
    /**
     * Attribute values are held as Object, and the option annotation names String, Boolean and
     * Double as their classes. LinkedHashMap keeps keys in insertion order.
     */
    @RestFieldOptions({String.class,Boolean.class,Double.class})
    public LinkedHashMap<String, Object> attributes;
    public String file_id;
    public String filename;
    public Double score;
    public String text;
    /**
     * No field has a default here, so a fresh instance has all five fields null.
     */
    public FileSearchResult() {
    }
    @Override
    @MethodAnnotation
    public boolean matchesWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // A wrong bean class throws ClassCastException here. A null obj throws
        // NullPointerException at the first field read.
        final FileSearchResult other2 = (FileSearchResult)obj;
        // Both maps must have the exact same runtime class before BeanUtils3.getField applies the
        // caller's policy. Both null passes, and one null fails.
        if (this.attributes != other2.attributes && (this.attributes == null || other2.attributes == null || this.attributes.getClass() != other2.attributes.getClass() || !BeanUtils3.getField(this.attributes,other2.attributes,filterForNested)))  {
            return false;
        }
        if (this.file_id != other2.file_id && (this.file_id == null || other2.file_id == null || !this.file_id.equals(other2.file_id)))  {
            return false;
        }
        if (this.filename != other2.filename && (this.filename == null || other2.filename == null || !this.filename.equals(other2.filename)))  {
            return false;
        }
        // Double.equals compares bit patterns, so NaN matches NaN while 0.0 and -0.0 do not match.
        if (this.score != other2.score && (this.score == null || other2.score == null || !this.score.equals(other2.score)))  {
            return false;
        }
        if (this.text != other2.text && (this.text == null || other2.text == null || !this.text.equals(other2.text)))  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        final FileSearchResult other2 = (FileSearchResult)obj;
        // Here the map contents go to BeanUtils3.mapsEqual without a policy, not to getField.
        if (this.attributes != other2.attributes && (this.attributes == null || other2.attributes == null || this.attributes.getClass() != other2.attributes.getClass() || !BeanUtils3.mapsEqual(this.attributes,other2.attributes)))  {
            return false;
        }
        if (this.file_id != other2.file_id && (this.file_id == null || other2.file_id == null || !this.file_id.equals(other2.file_id)))  {
            return false;
        }
        if (this.filename != other2.filename && (this.filename == null || other2.filename == null || !this.filename.equals(other2.filename)))  {
            return false;
        }
        if (this.score != other2.score && (this.score == null || other2.score == null || !this.score.equals(other2.score)))  {
            return false;
        }
        if (this.text != other2.text && (this.text == null || other2.text == null || !this.text.equals(other2.text)))  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        // The hash starts at 1 and multiplies by 31 before each field, adding 0 for a null field.
        // With only text set to "a", the result is 28629151 + 97.
        int result = 1;
        result = result * 31 + (this.attributes == null ? 0 : this.attributes.hashCode());
        result = result * 31 + (this.file_id == null ? 0 : this.file_id.hashCode());
        result = result * 31 + (this.filename == null ? 0 : this.filename.hashCode());
        // Double.hashCode agrees with Double.equals, so the NaN and signed-zero cases hash the
        // same way they compare.
        result = result * 31 + (this.score == null ? 0 : this.score.hashCode());
        result = result * 31 + (this.text == null ? 0 : this.text.hashCode());
        return result;
    }
    public FileSearchResult(FileSearchResult copyFrom, ArgumentHolder marker) {
        super(copyFrom,null);
        // The attribute map is passed through ListCopier.copy, and a null map stays null.
        this.attributes = copyFrom.attributes == null ? null : ListCopier.copy(copyFrom.attributes);
        this.file_id = copyFrom.file_id;
        this.filename = copyFrom.filename;
        this.score = copyFrom.score;
        this.text = copyFrom.text;
    }
    @MethodAnnotation
    protected void copyFieldsFrom(FileSearchResult copyFrom) {
        // Superclass state is copied through assignFrom before the five fields, matching the copy
        // constructor step for step.
        super.assignFrom (copyFrom);
        this.attributes = copyFrom.attributes == null ? null : ListCopier.copy(copyFrom.attributes);
        this.file_id = copyFrom.file_id;
        this.filename = copyFrom.filename;
        this.score = copyFrom.score;
        this.text = copyFrom.text;
    }
    @Override
    @MethodAnnotation
    public Bean copy() { return new FileSearchResult(this,null); }
}
