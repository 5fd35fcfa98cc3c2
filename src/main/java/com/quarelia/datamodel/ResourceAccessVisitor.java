package com.quarelia.datamodel;

import com.quarelia.ResultMatcher;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.ThrowingBuilder;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Walks the fields of a bean and notes whether one of them names a file that the access rules deny
 * ({@link WorkflowValidator#checkBean}): a local file, followed through its links, or a file of the bean's custom
 * options. A file that cannot be resolved counts as denied. The walk stops at the first denied file.
 */
class ResourceAccessVisitor extends BeanVisitor<ThrowingBuilder> {

	final ResultMatcher access;
	final AtomicBoolean denied;

	ResourceAccessVisitor(final ResultMatcher access, final AtomicBoolean denied) {
		this.access = access;
		this.denied = denied;
	}

	@Override
	public boolean validateField(final Bean bean, final Field field, final Object value, final ThrowingBuilder path) {
		if (denied.get()) {
			return false;
		}
		if (isDenied(access, value)) {
			denied.set(true);
			return false;
		}
		return true;
	}

	/** Whether the value is a file, or custom options naming a file, that the access rules deny. */
	static boolean isDenied(final ResultMatcher access, final Object value) {
		if (value instanceof Resource) {
			try {
				return !WorkflowValidator.isResourceAllowed(access, (Resource) value);
			} catch (IOException e) {
				return true;
			}
		}
		if (value instanceof CustomOptions) {
			return WorkflowValidator.hasDeniedReferences(access, (CustomOptions) value);
		}
		return false;
	}
}
