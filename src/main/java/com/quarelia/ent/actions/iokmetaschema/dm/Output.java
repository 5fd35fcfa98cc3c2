/*
 * Snapshot bean for a publish block. It takes the type from the publisher's view action and
 * records the publisher's file value as a string. It extends Block's comparison, hashing and
 * copying with that one extra field.
 */
package com.quarelia.ent.actions.iokmetaschema.dm;

import com.quarelia.DataQuery;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm._legacy.PublishBlock;

@TypeInfo(group = "iokmeta", value = "output")
public class Output extends Block<Output> {

    @FieldAnnotation("The primary file or URL for this block, if applicable.")
    public String fileOrUrl;

    public Output() {
        // Default constructor
    }

    public Output(final PublishBlock m) {
        super(m);
        // Without a publisher, both type and fileOrUrl stay null. Each one is also filled only
        // when its own source value is present, so one can be set without the other.
        if (m.publisher != null) {
            final DataQuery va = m.publisher.getViewAction();
            if (va != null) {
                this.type = va.getTypeName();
            }
            if (m.publisher.getFileValue() != null) {
                this.fileOrUrl = m.publisher.getFileValue().asString();
            }
        }
    }

    @Override
    @MethodAnnotation
    public boolean matchesFiltered(Bean o, NullResultPolicy filterForNested) {
        if (!super.matchesFiltered(o, filterForNested))
            return false;
        Output _o = (Output) o;
        // Checked after all of Block's fields, with the same null-aware rule: both null matches,
        // one null does not.
        if (!(this.fileOrUrl == _o.fileOrUrl || (this.fileOrUrl != null && _o.fileOrUrl != null && this.fileOrUrl.equals(_o.fileOrUrl))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean o) {
        if (!super.matches(o))
            return false;
        Output _o = (Output) o;
        if (!(this.fileOrUrl == _o.fileOrUrl || (this.fileOrUrl != null && _o.fileOrUrl != null && this.fileOrUrl.equals(_o.fileOrUrl))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        // Extends Block's hash chain, adding 0 when fileOrUrl is null.
        result = 31 * result + ((this.fileOrUrl == null)? 0 : this.fileOrUrl.hashCode());
        return result;
    }

    /**
     * Copy constructor
     */
    public Output(final Output __other, final ArgumentHolder __ArgHolder) {
        super(__other, null);
        // Strings are immutable, so sharing the reference is enough for the copy.
        this.fileOrUrl = __other.fileOrUrl;
    }

    @MethodAnnotation
    protected void copyFields(final Output __other) {
        super.copyFields(__other);
        this.fileOrUrl = __other.fileOrUrl;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Output(this, null);
    }

}
