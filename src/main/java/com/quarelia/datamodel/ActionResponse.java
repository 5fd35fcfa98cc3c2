package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

/**
 * Response of the action availability endpoint ({@link ActionAvailabilityEndpoint}): whether the manager's action is
 * available, the beans as the performed action left them, or the message of the error that stopped it. Compared,
 * hashed and copied field by field by the bean base.
 */
@TypeInfo(group = "DataManagerApi", value = "ActionResponse")
public class ActionResponse extends ReflectiveBean {

	public boolean available;

	@RestFieldOptions(ReflectiveBean.class)
	public ArrayList<Object> beans;

	public String error;

	public ActionResponse() {
	}
}
