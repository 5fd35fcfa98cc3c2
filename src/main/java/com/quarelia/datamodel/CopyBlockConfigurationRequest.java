/*
 * Request bean that names the blocks whose configuration is to be copied, built on the shared
 * copy-request base class. The equality methods, hashCode, the copy constructor and copyFields
 * each run the base class's version first and then handle the one list field, so base fields and
 * blockNames are treated together; copy() goes through the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractCopyConfigurationRequest;
import com.quarelia.ApiMetadata;
import com.quarelia.CopyOrPasteConfigRequest;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@TypeInfo(value = "CopyBlockConfigurationRequest", group = "DataManagerApi")
@ApiMetadata(value = {AbstractCopyConfigurationRequest.class, CopyOrPasteConfigRequest.class}, inherited = false)
public class CopyBlockConfigurationRequest extends AbstractCopyConfigurationRequest {
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<String> blockNames;

    // Starts with an empty list rather than null, so callers can add names straight away and a
    // fresh request hashes the list as 1.
    public CopyBlockConfigurationRequest() {
        this.blockNames = new ArrayList<String>();
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        // Base-class fields are checked first, and a mismatch there returns false before the cast
        // below runs.
        if (!super.equalsNested(bean, nullResultPolicy)) {
            return false;
        }
        final CopyBlockConfigurationRequest copyBlockConfigurationRequest = (CopyBlockConfigurationRequest)bean;
        // Lists match when they are the same reference, or when both are non-null, have the exact
        // same runtime class and BeanUtils3.getField reports them equal under the given policy. An
        // ArrayList subclass compared with a plain ArrayList therefore never matches, and a null
        // list never equals a non-null one.
        return (this.blockNames == copyBlockConfigurationRequest.blockNames || (this.blockNames != null && copyBlockConfigurationRequest.blockNames != null && this.blockNames.getClass() == copyBlockConfigurationRequest.blockNames.getClass() && BeanUtils3.getField(this.blockNames, copyBlockConfigurationRequest.blockNames, nullResultPolicy))) ? true : false;
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsContents(final Bean bean) {
        if (!super.equalsContents(bean)) {
            return false;
        }
        final CopyBlockConfigurationRequest copyBlockConfigurationRequest = (CopyBlockConfigurationRequest)bean;
        // Same rule as equalsNested, but BeanUtils3.getField is called without a null-result
        // policy.
        return (this.blockNames == copyBlockConfigurationRequest.blockNames || (this.blockNames != null && copyBlockConfigurationRequest.blockNames != null && this.blockNames.getClass() == copyBlockConfigurationRequest.blockNames.getClass() && BeanUtils3.getField(this.blockNames, copyBlockConfigurationRequest.blockNames))) ? true : false;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        int sum = super.hashCode();
        // ArrayList.hashCode depends on its elements in order, so an empty list adds 1, a null
        // list adds 0, and reordering the names changes the hash.
        sum = sum * 31 + ((this.blockNames == null) ? 0 : this.blockNames.hashCode());
        return sum;
    }
    
    public CopyBlockConfigurationRequest(final CopyBlockConfigurationRequest copyBlockConfigurationRequest, final ArgumentHolder argumentHolder) {
        super(copyBlockConfigurationRequest, null);
        // A null source list stays null instead of being passed to ListCopier.copy, and copy()
        // reaches this constructor with a null holder.
        this.blockNames = ((copyBlockConfigurationRequest.blockNames == null) ? null : ListCopier.copy(copyBlockConfigurationRequest.blockNames));
    }
    
    @MethodAnnotation
    protected void copyFields(final CopyBlockConfigurationRequest copyBlockConfigurationRequest) {
        super.copyFields(copyBlockConfigurationRequest);
        this.blockNames = ((copyBlockConfigurationRequest.blockNames == null) ? null : ListCopier.copy(copyBlockConfigurationRequest.blockNames));
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CopyBlockConfigurationRequest(this, null);
    }
}
