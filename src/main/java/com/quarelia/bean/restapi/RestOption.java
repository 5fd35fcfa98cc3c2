package com.quarelia.bean.restapi;

/**
 * Request option.
 */
public @interface RestOption
{
	/**
	 * Name which is matched in the category values.
	 */
	public abstract String name() default ""; 
	
	/**
	 * Optional category to use instead of the usual category setting.
	 */
	public abstract InheritType category() default InheritType.NONE;
}
