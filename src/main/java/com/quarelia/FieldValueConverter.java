package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.Bean;

public interface FieldValueConverter {
	public String convert(Bean bean, Field field, String originalValue);

}
