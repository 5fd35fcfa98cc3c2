/*
 * Abstract base for report-type option beans that holds no fields of its own: subclasses supply
 * getReportKind, both matches overloads return true once the argument casts to this type, hashCode
 * is the constant 1, and the copy constructor and copyFieldsFrom have nothing to copy.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "AbstractReportTypeOptions")
@TypeReference(ReportOptions.class)
public abstract class AbstractReportTypeOptions extends ReflectiveBean {

    public AbstractReportTypeOptions() {
    }

    public abstract ReportType2 getReportKind();

    @MethodAnnotation
    @Override public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        // Casting a Bean of another type throws ClassCastException instead of returning false.
        AbstractReportTypeOptions other = (AbstractReportTypeOptions) obj;
        return true;
    }

    @MethodAnnotation
    @Override public boolean matches(Bean obj) {
        AbstractReportTypeOptions other = (AbstractReportTypeOptions) obj;
        return true;
    }

    @MethodAnnotation
    @Override public int hashCode() {
        int result = 1;
        return result;
    }

    public AbstractReportTypeOptions(AbstractReportTypeOptions copyFrom, ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AbstractReportTypeOptions copyFrom) {
    }
}
