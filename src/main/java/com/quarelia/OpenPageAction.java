/*
 * Represents a request to open a page at url, tagged with an ItemType that defaults to OPEN_PAGE.
 * Equality and hashing cover only type and url, and both equality forms run identical checks.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class OpenPageAction extends AbstractEmptyBean {
	@Enumerated
	@FieldTagThree
	public ItemType type;
	
	public String url;

    public OpenPageAction () {
        // Each new instance starts as OPEN_PAGE, so the caller only needs to set url.
        this.type = ItemType.OPEN_PAGE;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(final com.quarelia.bean.Bean obj, NullResultPolicy filterForNested) {
        final OpenPageAction other = (OpenPageAction)obj;
        // An action with the same url but a different type is unequal.
        if (this.type != other.type) return false;
        if (this.url != other.url && (this.url == null || other.url == null || !this.url.equals(other.url))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final com.quarelia.bean.Bean obj) {
        final OpenPageAction other = (OpenPageAction)obj;
        if (this.type != other.type) return false;
        if (this.url != other.url && (this.url == null || other.url == null || !this.url.equals(other.url))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;

        // Begins at 1. The type contributes its ordinal, so reordering the ItemType constants
        // changes the hash.
        hash = hash * 31 + (type == null ? 0 : type.ordinal());
        hash = hash * 31 + (url == null ? 0 : url.hashCode());

        return hash;
    }

    public OpenPageAction (final OpenPageAction copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // Both fields are shared with the source. url is an immutable String, so sharing it cannot
        // let one object alter the other's text.
        this.type = copyFrom.type;
        this.url = copyFrom.url;
    }

    /**
     * Copies the fields of the given instance, including those of the superclass, into this one.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(final OpenPageAction copyFrom) {
        super.assignFrom(copyFrom);
        this.type = copyFrom.type;
        this.url = copyFrom.url;
    }

    @Override
    @MethodAnnotation
    public com.quarelia.bean.Bean copy () {
        return new OpenPageAction(this, null);
    }

}
