/*
 * Declares an abstract bean that is also a ThrowingAction, with no fields of its own. Its run does
 * nothing and its copy constructor and copyFrom copy no state. Equality and hashing are constant:
 * any two instances compare equal and every instance hashes to 1.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AbstractPasteConfigurationContext", group = "CopyPasteApi")
public abstract class AbstractPasteConfigurationContext extends ReflectiveBean implements ThrowingAction {

    public AbstractPasteConfigurationContext() {
    }

    @Override
    public void run() throws Exception {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when obj is another bean type; a null obj passes the
        // cast and the method returns true.
        AbstractPasteConfigurationContext other = (AbstractPasteConfigurationContext) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        AbstractPasteConfigurationContext other = (AbstractPasteConfigurationContext) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        return hash;
    }

    public AbstractPasteConfigurationContext(AbstractPasteConfigurationContext copyFrom, ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFrom(AbstractPasteConfigurationContext copyFrom) {
    }
}
