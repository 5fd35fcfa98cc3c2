package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.FIELD } )
public @interface RestFieldOptions {

	public Class[] value() default {};

	public String[] tags() default {};

	/** A short description of the field for the API documentation. */
	public String hint() default "";
	public RestRequirementOptions constraints() default @RestRequirementOptions;
	
	public boolean includeNulls() default true;

	public AccessMode mode() default AccessMode.DEFAULT;

	/** The kind of input of the field in its editor. */
	public FieldType2 type() default FieldType2.AUTO_DETECT;
	/** The label of the field in its editor. */
	public String label() default "";
	/** The widget that edits the field. */
	public WidgetType widget() default WidgetType.DROPDOWN;
	/** Whether the field must be given. */
	public boolean required() default false;
	/** The conditions on other fields under which the field shows. */
	public RestParameter[] dependsOn() default {};
	
}
