/*
 * Simple bean holding a name and a flag for whether that name is shown, with field-by-field
 * equality, hashing and copying.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@Marker
public class NamedOption extends Bean<NamedOption> {
    
    public String name;
    public boolean showName;
    
    public NamedOption() {
    }
    
    // Start of generated code ----------------------
    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, NullResultPolicy filterForNested) {
        NamedOption other = (NamedOption) obj;
        // Names match when identical, or when both are non-null and equal. The filter argument is
        // not consulted, since this bean holds no nested beans.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (showName != other.showName) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        NamedOption other = (NamedOption) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (showName != other.showName) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // For example, a null name with showName true gives (31 + 0) * 31 + 1231 = 2192.
        return (1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (showName ? 1231 : 1237);
    }

    /**
     * The fields are a String and a boolean, both immutable values, so copying them field by field
     * leaves the copy independent of the source.
     */
    public NamedOption(NamedOption me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
        name = me.name;
        showName = me.showName;
    }

    @MethodAnnotation
    protected void assignFrom(NamedOption me) {
        name = me.name;
        showName = me.showName;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new NamedOption(this, null);
    }
}
