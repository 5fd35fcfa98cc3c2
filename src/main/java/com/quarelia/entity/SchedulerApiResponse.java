/*
 * Reflective bean carrying a list of SchedulerJob entries, which starts empty rather than null,
 * plus an optional toastMessage string, in the WelcomeApp type group.
 */
package com.quarelia.entity;

import com.quarelia.bean.BeanCollection;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

@TypeInfo(value="SchedulerApiResponse", group="WelcomeApp")
public class SchedulerApiResponse extends ReflectiveBean {

	@BeanProperty
	@BeanCollection
	@RestFieldOptions(includeNulls=false)
	public ArrayList<SchedulerJob> jobs = new ArrayList<SchedulerJob>();
	
	public String toastMessage;
	
		
} // class
