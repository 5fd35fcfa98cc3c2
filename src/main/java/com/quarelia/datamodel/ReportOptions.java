/*
 * Block options with no fields of their own. Construction and field copying delegate to
 * BlockOptions, and copy returns a new ReportOptions built by the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "DataManagerApi", value = "ReportOptions")
public class ReportOptions extends BlockOptions {

    public ReportOptions() {
    }

    public ReportOptions(ReportOptions original, ArgumentHolder ignored) {
        super(original, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ReportOptions original) {
        super.copyFieldsFrom(original);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ReportOptions(this, null);
    }

}
