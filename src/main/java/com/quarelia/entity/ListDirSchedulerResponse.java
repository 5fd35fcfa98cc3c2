/*
 * A reflective bean in the WelcomeApp group whose only field is a request identifier string.
 */
package com.quarelia.entity;

import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "ListDirSchedulerResponse", group = "WelcomeApp")
public class ListDirSchedulerResponse extends ReflectiveBean {
	@FieldTagThree public String requestId;
}
