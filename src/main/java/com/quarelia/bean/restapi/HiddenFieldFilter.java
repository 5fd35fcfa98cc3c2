package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Hides fields of a bean class from its JSON view: as the field provider of a {@link JsonBinder}
 * ({@link JsonBinder#withFieldProvider}) it hands out the bean fields of a class that it does not hide, judged
 * against a default instance of the class.
 */
@FunctionalInterface
public interface HiddenFieldFilter extends Function<Class<? extends Bean>, List<Field>> {

	/**
	 * Whether the field is hidden, for a bean of the type of the given default instance.
	 */
	boolean isHidden(Field field, Bean defaultBean);

	@Override
	default List<Field> apply(final Class<? extends Bean> beanClass) {
		final Bean defaultBean = BeanUtils3.newInstance(beanClass);
		final List<Field> shown = new ArrayList<Field>();
		for (final Field field : BeanUtils3.getFields(beanClass)) {
			if (!isHidden(field, defaultBean)) {
				shown.add(field);
			}
		}
		return shown;
	}
}
