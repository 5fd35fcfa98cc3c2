package com.quarelia.bean.restapi;

import com.quarelia.util.ValidationException;

import java.util.ArrayList;

/**
 * An action on a block's options (the action availability endpoint serves them by name): the request's first bean is
 * the block's options; the action is allowed where it is available and applies to those options in the named project
 * and block, and performing it replaces the options with those the action gives.
 */
public abstract class OptionsAction<OPTIONS extends ReflectiveBean> implements ValueHandler {

	public boolean isAvailable() {
		return true;
	}

	protected abstract boolean shouldApply(OPTIONS config, String projectName, String blockName) throws Exception;

	protected abstract OPTIONS apply(OPTIONS config, String projectName, String blockName) throws Exception;

	@Override
	@SuppressWarnings("unchecked")
	public boolean isAllowed(ArrayList<ReflectiveBean> ctx, String projectName, String blockName) throws ValidationException {
		try {
			return isAvailable() && shouldApply((OPTIONS) ctx.get(0), projectName, blockName);
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new ValidationException(e.getMessage(), e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void write(ArrayList<ReflectiveBean> ctx, String projectName, String blockName) throws Exception {
		ctx.set(0, apply((OPTIONS) ctx.get(0), projectName, blockName));
	}
}
