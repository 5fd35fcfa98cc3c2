/*
 * A reflective bean, registered under the WelcomeApp group, that carries a display name, an icon,
 * a description and a default PermissionMechanism.
 */
package com.quarelia.entity;

import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AvailableMechanism", group = "WelcomeApp")
public class AvailableMechanism extends ReflectiveBean {
	@FieldTagThree public String displayName;
	@FieldTagThree public String icon;
	@FieldTagThree public String description;
	@FieldTagThree public PermissionMechanism defaultValue;
}
