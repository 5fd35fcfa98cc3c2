/*
 * Declares a ProductKind string parameter that has no fields of its own and never has a default
 * value. Copying goes through the copy constructor, which carries over only what the superclass
 * copies.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class StringSetting2 extends ParameterDefinition<ProductKind, StringSetting2, StringSettingEditor, String, PasswordEditor2> {
	
	public StringSetting2() {}
	
	@Override public ProductKind getDefinition() {return ProductKind.INSTANCE;}
	@Override public String getDefaultValue() {return null;}
	
	public StringSetting2(StringSetting2 instanceToDuplicate, final ArgumentHolder argumentHolder) {
		super(instanceToDuplicate, null);
	}
	
	@MethodAnnotation
	protected void copyFields(StringSetting2 instanceToDuplicate) {
		super.copyFields(instanceToDuplicate);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new StringSetting2(this, null);
	}
}
