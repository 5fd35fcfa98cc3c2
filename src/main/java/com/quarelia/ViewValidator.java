/*
 * Recursively validates a reflective bean field by field, throwing ContextException with the first
 * non-blank message a ColumnSpec rule's validator returns. A field whose spec is disabled, fails
 * its visibility rule or has no rule is skipped entirely, while a field with no ColumnSpec is not
 * validated itself but is still descended into. Nested bean and union fields are validated
 * recursively, as are elements of List fields whose element type is a bean class. The shared
 * strings array, created in the static block, controls how far the loops run.
 */
package com.quarelia;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.bean.restapi.VisibilityRuleEvaluator;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorLogger;

public class ViewValidator {


	/**
	 * Shared by all callers; validate reads it once per call, and a null value limits a call to
	 * its first field and the first element of a list.
	 */
	private static String[] strings;

	static {
		// Creates the array only if nothing has set it yet.
		if (getStrings() == null) {
			setStrings(new String[5]);
		}
	}

	public static void validate(ReflectiveBean net) throws ContextException {
		String[] local = getStrings();
		// If null do nothing
		if (net == null)
			return;

		List fields = BeanUtils3.getField(net.getClass());
		try {
			Iterator fieldIterator = fields.iterator();
			do {
				if (!fieldIterator.hasNext())
					return;
				Field field = (Field) fieldIterator.next();
				ColumnSpec spec = field.getAnnotation(ColumnSpec.class);
				// Skip disabled fields, hidden fields and fields without a rule
				if (spec != null) {
					if (spec.isDisabled())
						continue;
					if (!((VisibilityRuleEvaluator.matchesVisibilityRule(spec,
							net)) && (spec.getRule() != null)))
						continue;
				}

				// The converter decides whether the field's value is descended into as a nested
				// bean or as a list of beans.
				BeanType converter = ConverterFactory.fieldConverter(field);
				if (spec != null) {
					// Reached only when the rule is present, since a field with a spec but no rule
					// was skipped above.
					String message = spec.getRule().getValidator()
							.validate(net, field);
					if (StringUtils.isNotBlank(message))
						throw new ContextException(message);
				}
				// validate child and continue
				if ((converter instanceof BeanClassType)
						|| ((converter instanceof UnionType))) {
					// A null nested value ends that branch at once, because validate returns on
					// null.
					ReflectiveBean bean = (ReflectiveBean) field.get(net);
					// A ContextException from a nested bean propagates out, so the first failing
					// message anywhere in the tree ends validation.
					validate(bean);
					if (local != null)
						continue;
				}
				if (((converter instanceof CollectionType))
						&& (((CollectionType) converter).elementType instanceof BeanClassType)) {
					Object values = field.get(net);
					// Only List values are walked; null and other values are ignored, and each
					// element is cast to ReflectiveBean.
					if (values instanceof List) {
						Iterator valueIterator = ((List) values)
								.iterator();
						while (valueIterator.hasNext()) {
							ReflectiveBean item = (ReflectiveBean) valueIterator
									.next();
							validate(item);
							if (local == null)
								break;
						}
					}
				}

			} while (local != null);
		} catch (IllegalAccessException e) {
			// An inaccessible field is logged and ends validation of this bean without throwing.
			ErrorLogger.log(e);
		}
	}

	public static void setStrings(String[] strings) {
		ViewValidator.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}

}
