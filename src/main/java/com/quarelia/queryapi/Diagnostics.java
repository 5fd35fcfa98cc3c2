package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * The diagnostics of a grid or formula query: why it was run, its tag and the tag of the query that it is part of.
 */
@TypeInfo(group="QueryApi", value="Diagnostics")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class Diagnostics extends QueryApiDiagnostics {
    public Diagnostics() { super(); }
    public Diagnostics(String summary, String queryTag, String parentQueryTag) { super(summary, queryTag, parentQueryTag); }


    //<editor-fold defaultstate="collapsed">

    @MethodAnnotation()
    protected void copyFields(Diagnostics copyFrom) {
        super.copyFields(copyFrom);
    }

    public Diagnostics(Diagnostics copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @Override
    @MethodAnnotation()
    public Bean copy() {
        return new Diagnostics(this, null);
    }

    //</editor-fold>
}
