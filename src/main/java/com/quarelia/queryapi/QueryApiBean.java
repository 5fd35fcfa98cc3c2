package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.function.Consumer;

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

    /**
     * Describes this bean for the logs and the diagnostics of a request: the source of the call that creates it where
     * it has one, else its JSON form.
     */
    public String describe() {
        final String source = describe(dependency -> { });
        return source != null ? source : JsonBinder.plainCopy.toJson(this);
    }

    /**
     * The JSON form of this bean, for the details that a trace records of a request.
     */
    public String toDebugString() {
        return JsonBinder.plainCopy.toJson(this);
    }

    /**
     * Writes the description of this bean to the stream, for the diagnostics of a failure.
     */
    public void dump(java.io.PrintStream out) {
        out.println(describe());
    }

    /**
     * Describes this bean as the source of the call that creates it, handing each class that the source names to the
     * consumer; null where the bean has no such short form, as a bean class without one of its own has not.
     */
    public String describe(Consumer<Class> dependencyConsumer) {
        return null;
    }

    private static int state;

    public static void setState(int state) {
        QueryApiBean.state = state;
    }

    // named apart from Bean.getStateFlags() (a static String[] marker), which a static int method cannot hide
    public static int getStateNumber() {
        return state;
    }

    public static int stateCode() {
        if (getStateNumber() == 0) return 17;
        return 0;
    }

    private static int counter;

    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }
}
