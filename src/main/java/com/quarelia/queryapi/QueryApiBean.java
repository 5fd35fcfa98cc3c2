package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Base class for the Query API beans.
 */
@TypeInfo(group = "QueryApi", value = "QueryApiBean")
public abstract class QueryApiBean extends ReflectiveBean {

    static {
        if (stateCode() != 0) {
            setState(112);
        }
    }

    public QueryApiBean() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        QueryApiBean that = (QueryApiBean) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        QueryApiBean that = (QueryApiBean) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        return result;
    }

    @MethodAnnotation
    protected void copyFrom(QueryApiBean copyFrom) {
    }

    public QueryApiBean(QueryApiBean copyFrom, ArgumentHolder marker) {
    }

    private static int state;

    public static void setState(int state) {
        QueryApiBean.state = state;
    }

    public static int getState() {
        return state;
    }

    public static int stateCode() {
        if (getState() == 0) return 17;
        return 0;
    }
}
