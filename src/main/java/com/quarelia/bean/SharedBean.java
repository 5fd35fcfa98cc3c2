package com.quarelia.bean;

import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * A bean that the data manager's REST schema exchanges (RestApiSchema enables it); it has no fields of its own.
 */
public class SharedBean extends ReflectiveBean {

    public SharedBean() {
    }
}
