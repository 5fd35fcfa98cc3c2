/*
 * A grouping-field bean holding the chosen fields and a case flag; a new one starts case-sensitive
 * with an empty field choice. The two comparison methods and hashCode first defer to the
 * superclass, then look at the flag and then the fields. The copy constructor, copyFieldsFrom and
 * copy all give the copy its own MultiFieldChoice.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * One set of grouping fields of an aggregation: the records are split by the values of these
 * fields, told apart with or without regard to case.
 */
@TypeInfo(group="DataManagerApi", value="SplitField")
public class SplitField extends OptionAppParameterContainer {

    public MultiFieldChoice fields;

    public boolean caseSensitive;

    public SplitField() {
        this.fields = new MultiFieldChoice();
        this.caseSensitive = true;
    }

    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) return false;
        SplitField other = (SplitField) obj;
        if (this.caseSensitive != other.caseSensitive) return false;
        // Fields match when both refer to the same object, including both null, or when both are
        // non-null and BeanUtils3.equalsFields accepts them under the nested policy; one null and
        // one set never match.
        if (this.fields != other.fields && (this.fields == null || other.fields == null || !BeanUtils3.equalsFields(this.fields, other.fields, filterForNested))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) return false;
        SplitField other = (SplitField) obj;
        if (this.caseSensitive != other.caseSensitive) return false;
        if (this.fields != other.fields && (this.fields == null || other.fields == null || !this.fields.equalsContent(other.fields))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // The flag counts as 1 or 0, and null fields count as 0, in the usual 31-multiplier chain.
        hash = 31 * hash + (this.caseSensitive ? 1 : 0);
        hash = 31 * hash + (null == this.fields ? 0 : this.fields.hashCode());
        return hash;
    }

    public SplitField(SplitField i, ArgumentHolder dummyForEntryPoints) {
        super(i, null);
        this.caseSensitive = i.caseSensitive;
        // A null field choice stays null; otherwise a new MultiFieldChoice is built from the
        // source's, so later edits to one bean's fields do not touch the other's.
        this.fields = i.fields == null ? null : new MultiFieldChoice(i.fields, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SplitField copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.caseSensitive = copyFrom.caseSensitive;
        this.fields = copyFrom.fields == null ? null : new MultiFieldChoice(copyFrom.fields, null);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new SplitField(this, null);
    }
}
