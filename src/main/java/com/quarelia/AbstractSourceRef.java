/*
 * Abstract base bean for references to a source, tied by its type parameters to a descriptor type
 * D, its own subtype R and an editor type C. Subclasses supply matches(path, id) and getSource().
 * This level holds no state, so its equality, hash and copy members have nothing to compare or
 * copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public abstract class AbstractSourceRef<D extends AbstractDescriptor2<D, R, C>, R extends AbstractSourceRef<D, R, C>, C extends BaseSettingsEditor<D, R, C>> extends Bean {

    public AbstractSourceRef() {
    }
    
    public abstract boolean matches(final String path, final String id);
    
    public abstract D getSource();
    
    // Start of generated code ----------------------
    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for a bean of another type; otherwise any two
        // instances are equal at this level, matching the constant hash below.
        AbstractSourceRef other = (AbstractSourceRef) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        AbstractSourceRef other = (AbstractSourceRef) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        return 1;
    }

    public AbstractSourceRef(final AbstractSourceRef me, final @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
    }

    @MethodAnnotation
    protected void assignFrom(AbstractSourceRef me) {
    }
    
}
