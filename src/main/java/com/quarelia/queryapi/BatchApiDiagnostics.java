/*
 * Concrete diagnostics bean for batch queries that adds no fields of its own. Every constructor
 * and copy method forwards to QueryApiDiagnostics, so the tag, parent tag and summary held there
 * are the only state that gets compared or copied.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group="QueryApi", value="BatchApiDiagnostics")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class BatchApiDiagnostics extends QueryApiDiagnostics {
    public BatchApiDiagnostics() { super(); }
    public BatchApiDiagnostics(String summary, String queryTag, String parentQueryTag) { super(summary, queryTag, parentQueryTag); }


    //<editor-fold defaultstate="collapsed">

    @MethodAnnotation()
    protected void copyFields(BatchApiDiagnostics copyFrom) {
        super.copyFields(copyFrom);
    }

    public BatchApiDiagnostics(BatchApiDiagnostics copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @Override
    @MethodAnnotation()
    public Bean copy() {
        // The null second argument fills the marker slot of the copy constructor, which does not
        // read it; the superclass constructor copies the three fields.
        return new BatchApiDiagnostics(this, null);
    }

    //</editor-fold>
}
