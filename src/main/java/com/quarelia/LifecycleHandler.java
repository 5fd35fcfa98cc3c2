/*
 * Abstract plugin base whose lifecycle hooks all do nothing by default, so subclasses override
 * only the ones they need; describe must be implemented. start, stop, initialize and attach may
 * throw, while detach and bind cannot. When the class loads, a static shared key is given a blank
 * default if it is still null.
 */
package com.quarelia;

import com.quarelia.pub.ActionContext;

public abstract class LifecycleHandler extends Plugin
{

	private static String sharedKey;
	static{
		if(getSharedKey() == null)
		{
			setSharedKey("");
		}
	}
	

	public abstract String describe();

	public void start() throws ModelException, Exception
	{
	}

	public void stop() throws ModelException, Exception
	{
	}

	public void initialize() throws ModelException, Exception
	{
	}

	public void attach(ActionContext dialog) throws ModelException, Exception
	{
	}
	
	public void detach(ActionContext dialog)
	{
	}
	
	public void bind(ActionContext dialog)
	{
	}

	public static void setSharedKey(String sharedKey) {
		LifecycleHandler.sharedKey = sharedKey;
	}

	public static String getSharedKey() {
		return sharedKey;
	}
}
