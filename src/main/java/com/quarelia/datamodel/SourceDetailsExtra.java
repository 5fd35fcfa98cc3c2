package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;

/** A bean class of the data manager's REST API: registered with {@link RestApiSchema} at start (AppInitializer). */
public class SourceDetailsExtra extends ReflectiveBean {
}
