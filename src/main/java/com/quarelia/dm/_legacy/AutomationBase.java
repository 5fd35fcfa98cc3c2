package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * An object of an application driven through COM automation: its properties are read and written, and its
 * methods called, by name on its dispatch.
 */
public class AutomationBase {

	private final Dispatch dispatch;

	public AutomationBase() {
		this(null);
	}

	public AutomationBase(Dispatch dispatch) {
		this.dispatch = dispatch;
	}

	public Dispatch getDispatch() {
		return dispatch;
	}

	public Variant getProperty(String name) throws Exception {
		return Dispatch.get(dispatch, name);
	}

	public void putProperty(String name, Object value) throws Exception {
		Dispatch.put(dispatch, name, value);
	}

	public void invoke(String name) throws Exception {
		Dispatch.call(dispatch, name);
	}

	public Variant invokeWith(String name, Object arg) throws Exception {
		return Dispatch.call(dispatch, name, arg);
	}

	/** The value of the named property. */
	public Variant getValue(String name) throws Exception {
		return getProperty(name);
	}

	/** The object that the named property holds. */
	public AutomationBase getChild(String name) throws Exception {
		return new AutomationBase(getValue(name).toDispatch());
	}

	/** Calls the named method; answers the object it returns, or null where it returns no object. */
	public AutomationBase call(String name, Object... args) throws Exception {
		Variant result = Dispatch.callN(dispatch, name, args);
		if (result == null || result.getvt() != Variant.VariantDispatch) return null;
		return new AutomationBase(result.toDispatch());
	}
}
