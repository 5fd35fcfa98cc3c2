/*
 * Carries an image reference, given either as a file id or as an image URL, as a bean with
 * field-by-field equality, a hash and copying. Both equality methods apply the same null-aware
 * string comparison, because neither field is a nested bean.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * Neither field is required; both may be null at once.
 */
public class ImageFile extends AbstractEmptyBean
{
    public String file_id;
    public String image_url;
    
    public ImageFile() {
    }
    
    /**
     * Throws ClassCastException for a non-ImageFile argument; two null fields count as equal,
     * while one null field against a non-null one does not.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        final com.quarelia.ImageFile imageFile = (com.quarelia.ImageFile)bean;
        if (this.file_id != imageFile.file_id) {
            if (this.file_id == null) {
                return false;
            }
            if (imageFile.file_id == null) {
                return false;
            }
            if (!this.file_id.equals(imageFile.file_id)) {
                return false;
            }
        }
        if (this.image_url != imageFile.image_url) {
            if (this.image_url == null) {
                return false;
            }
            if (imageFile.image_url == null) {
                return false;
            }
            if (!this.image_url.equals(imageFile.image_url)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Identical comparison to isEqualToNested, since there is no nested state for the policy to
     * affect.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean bean) {
        final com.quarelia.ImageFile imageFile = (com.quarelia.ImageFile)bean;
        if (this.file_id != imageFile.file_id) {
            if (this.file_id == null) {
                return false;
            }
            if (imageFile.file_id == null) {
                return false;
            }
            if (!this.file_id.equals(imageFile.file_id)) {
                return false;
            }
        }
        if (this.image_url != imageFile.image_url) {
            if (this.image_url == null) {
                return false;
            }
            if (imageFile.image_url == null) {
                return false;
            }
            if (!this.image_url.equals(imageFile.image_url)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Example: file_id "a" (char 97) with a null image_url gives (31 + 97) * 31 = 3968; with both
     * null it gives 961.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode * 31 + ((this.file_id == null) ? 0 : this.file_id.hashCode());
        hashCode = hashCode * 31 + ((this.image_url == null) ? 0 : this.image_url.hashCode());
        return hashCode;
    }
    
    /**
     * Used by copy(); the strings are shared, which is harmless because String is immutable.
     */
    public ImageFile(final com.quarelia.ImageFile imageFile, final ArgumentHolder argumentHolder) {
        super(imageFile, null);
        this.file_id = imageFile.file_id;
        this.image_url = imageFile.image_url;
    }
    
    /**
     * Refreshes an existing instance: superclass state first, then both fields.
     */
    @MethodAnnotation
    protected void copyFrom(final com.quarelia.ImageFile imageFile) {
        super.copyFrom(imageFile);
        this.file_id = imageFile.file_id;
        this.image_url = imageFile.image_url;
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new com.quarelia.ImageFile(this, (ArgumentHolder)null);
    }
}
