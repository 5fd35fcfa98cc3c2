package com.quarelia.datamodel.restapi;

import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * A bean class of the data manager's REST API: registered with datamodel.RestApiSchema at start (AppInitializer).
 * Beside datamodel.SettingsModel, an unrelated class of the same simple name.
 */
public class SettingsModel extends ReflectiveBean {
}
