package com.quarelia.ent.scheduler;

import com.quarelia.OptionBinder;
import com.quarelia.ParamRegistry;
import com.quarelia.ValueText;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A copy of a request whose texts have their parameter references replaced by the parameters' values (as
 * {@link OptionBinder#resolveReferences}), in the request and in the beans it holds.
 */
public class ParamSubstitutor<T extends ReflectiveBean> {

	private final ParamRegistry params;
	private final T bean;

	public ParamSubstitutor(ParamRegistry params, T bean) {
		this.params = params;
		this.bean = bean;
	}

	/** The copy with its references resolved; the request handed in stays as it is. */
	public T build() throws ValueText, IllegalAccessException {
		final T copy = BeanUtils3.cloneBean(this.bean);
		substitute(copy);
		return copy;
	}

	private void substitute(final ReflectiveBean target) throws ValueText, IllegalAccessException {
		for (final Field field : BeanUtils3.getFields(target.getClass())) {
			if (Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			final Object value = field.get(target);
			if (value instanceof String) {
				field.set(target, OptionBinder.resolveReferences((String) value, this.params, null));
			} else if (value instanceof ReflectiveBean) {
				substitute((ReflectiveBean) value);
			}
		}
	}
}
