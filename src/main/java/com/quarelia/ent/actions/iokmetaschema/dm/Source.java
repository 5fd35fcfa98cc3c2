/*
 * Snapshot bean for a data source, built either from a legacy source block or from a bare field
 * value that sits outside any stored model. Both constructors pass the value to loadFrom. loadFrom
 * fills the type from the source registry, plus the path, a summary and any detail entries the
 * value supplies. Comparison, hashing and copying extend Block's with fileOrUrl and summary.
 */
package com.quarelia.ent.actions.iokmetaschema.dm;

import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.SourceRegistry;
import com.quarelia.StringMapListener;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm._legacy.SourceBlock;

import java.util.HashMap;

@TypeInfo(group = "iokmeta", value = "source")
public class Source extends Block<Source> {

    @FieldAnnotation("The primary file or URL for this block, if applicable.")
    public String fileOrUrl;

    @FieldAnnotation("A summary of this source.")
    public String summary;

    public Source() {
        // Default constructor
    }

    public Source(final SourceBlock sm) {
        // The name and inputs come from Block's constructor; everything else comes from the
        // block's source value.
        super(sm);
        loadFrom(sm.source);
    }

    /**
     * Uses Block's default constructor, so inputs stays null. DataManager calls this constructor
     * with a null name for a value that is not in a stored model.
     */
    public Source(FieldValue sourceOrOption, String blockName) {
        this.blockName = blockName;
        loadFrom(sourceOrOption);
    }

    private void loadFrom(FieldValue sourceOrOption) {
        // A null value leaves type, fileOrUrl, summary and details unset.
        if(sourceOrOption == null) {
            return;
        }
        // The type stays unset when the registry has no element type for this value.
        ElementType2 etype = SourceRegistry.lookup(sourceOrOption);
        if (etype != null) {
            this.type = etype.getTypeName();
        }
        if (sourceOrOption.getPath() != null) {
            // fileOrUrl is filled only when the value has a path; otherwise it keeps its previous
            // value.
            this.fileOrUrl = sourceOrOption.getPath().getPath();
        }
        // summary is set from the value's field name.
        this.summary = sourceOrOption.getFieldName();
        if(sourceOrOption instanceof StringMapListener) {
            // An existing details map is kept and passed on rather than replaced. Otherwise a new
            // HashMap is created, and accept receives it.
            if(this.details == null) {
                this.details = new HashMap<>();
            }
            ((StringMapListener) sourceOrOption).accept(this.details);
        }
    }

    @Override
    @MethodAnnotation
    public boolean matchesFiltered(Bean o, NullResultPolicy filterForNested) {
        if (!super.matchesFiltered(o, filterForNested))
            return false;
        Source _o = (Source) o;
        // Block's fields have already matched at this point; fileOrUrl and then summary use the
        // same null-aware rule.
        if (!(this.fileOrUrl == _o.fileOrUrl || (this.fileOrUrl != null && _o.fileOrUrl != null && this.fileOrUrl.equals(_o.fileOrUrl))))
            return false;
        if (!(this.summary == _o.summary || (this.summary != null && _o.summary != null && this.summary.equals(_o.summary))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean o) {
        if (!super.matches(o))
            return false;
        Source _o = (Source) o;
        if (!(this.fileOrUrl == _o.fileOrUrl || (this.fileOrUrl != null && _o.fileOrUrl != null && this.fileOrUrl.equals(_o.fileOrUrl))))
            return false;
        if (!(this.summary == _o.summary || (this.summary != null && _o.summary != null && this.summary.equals(_o.summary))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Extends Block's hash chain with fileOrUrl and then summary, each contributing 0 when
        // null.
        int result = super.hashCode();
        result = 31 * result + ((this.fileOrUrl == null)? 0 : this.fileOrUrl.hashCode());
        result = 31 * result + ((this.summary == null)? 0 : this.summary.hashCode());
        return result;
    }

    /**
     * Copy constructor
     */
    public Source(final Source __other, final ArgumentHolder __ArgHolder) {
        super(__other, null);
        this.fileOrUrl = __other.fileOrUrl;
        this.summary = __other.summary;
    }

    @MethodAnnotation
    protected void copyFields(final Source __other) {
        // Copies Block's fields first, then the two source fields, which are immutable strings and
        // can be shared.
        super.copyFields(__other);
        this.fileOrUrl = __other.fileOrUrl;
        this.summary = __other.summary;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Source(this, null);
    }

}
