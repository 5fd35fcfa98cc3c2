package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * The further information that a table query reports with its progress; a table held in memory reports none beyond
 * what every table query reports.
 */
@TypeInfo(group="QueryApi", value="ParameterInfo")
@BeanOptions(exposure=Visibility.EXCLUDE)
public class ParameterInfo extends AdditionalDiagnostics {

    public ParameterInfo() {
    }

    public ParameterInfo(ParameterInfo copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ParameterInfo(this, null);
    }
}
