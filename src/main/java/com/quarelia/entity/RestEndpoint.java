/*
 * Pairs a REST handler with the model it serves: execute, getName and getUrl each delegate to the
 * handler with that model, so one handler can back many endpoints. A static Bean array, created in
 * the static block when still null, is checked by the constructor.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpException;

public class RestEndpoint<T extends ReflectiveBean> {

    private final RestHandler<T> handler;

    public final T model;

    private static com.quarelia.bean.Bean[] defaults;

    static {
        if (getDefaults() == null) {
            setDefaults(new com.quarelia.bean.Bean[3]);
        }
    }

    protected RestEndpoint(RestHandler<T> handler, T model) {
        com.quarelia.bean.Bean[] current = getDefaults();
        this.handler = handler;
        this.model = model;
        if (current == null) {
            // Runs only when the shared defaults array is null at construction time.
            com.quarelia.bean.Bean.setValues(new String[4]);
        }
    }

    public BaseResource execute(HttpRequest2 request, ProjectSettings context) throws HttpException {
        return handler.process(model, request, context);
    }

    public String getName() {
        return handler.formatKey(model);
    }

    public String getUrl() {
        return handler.formatLabel(model);
    }

    public static void setDefaults(com.quarelia.bean.Bean[] defaults) {
        RestEndpoint.defaults = defaults;
    }

    public static com.quarelia.bean.Bean[] getDefaults() {
        return defaults;
    }
}
