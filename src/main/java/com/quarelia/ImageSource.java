/*
 * Describes an image by its url and type. Equality, hashing and copying all cover the same two
 * fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class ImageSource
        extends AbstractEmptyBean {
    
    public String url;

    /**
     * Set to ItemType.IMAGE by the no-arg constructor; the copy constructor takes whatever value
     * the source holds.
     */
    @FieldTagThree
    @Enumerated
    public ItemType type;
    
    public ImageSource() {
        this.type = ItemType.IMAGE;
    }

    @Override
    @MethodAnnotation
    public boolean equalToFiltered(Bean o, NullResultPolicy filterForNested) {
        // Throws ClassCastException for other bean types. url counts as equal when both are null,
        // are the same reference, or pass equals; type is compared by identity.
        ImageSource bean = (ImageSource) o;
        if (this.url != bean.url && (this.url == null || bean.url == null || !this.url.equals(bean.url))) {
            return false;
        }
        if (this.type != bean.type) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalTo(Bean o) {
        ImageSource bean = (ImageSource) o;
        if (this.url != bean.url && (this.url == null || bean.url == null || !this.url.equals(bean.url))) {
            return false;
        }
        if (this.type != bean.type) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // Fields are folded in the order url then type, so swapping these lines changes the
        // hashes. The type contributes its ordinal and a null field contributes 0.
        result = result * 31 + ((this.url == null)?0:this.url.hashCode());
        result = result * 31 + ((this.type == null)?0:this.type.ordinal());
        return result;
    }

    public ImageSource(ImageSource copySource, ArgumentHolder marker) {
        super(copySource, null);
        this.url = copySource.url;
        this.type = copySource.type;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ImageSource copySource) {
        // Overwrites an existing instance in place, whereas copy() builds a new one.
        super.assignFrom(copySource);
        this.url = copySource.url;
        this.type = copySource.type;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ImageSource(this, null);
    }

}
