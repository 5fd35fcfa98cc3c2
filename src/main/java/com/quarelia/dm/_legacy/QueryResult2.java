package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * A collection object of an application driven through COM automation (the presentations, the windows of
 * {@link ComApplication}): its count, its items by position (from 1), and its properties and methods by name.
 */
public class QueryResult2 extends AutomationBase {

	QueryResult2(Dispatch dispatch) {
		super(dispatch);
	}

	public int getCount() throws Exception {
		return getValue("Count").toInt();
	}

	public AutomationBase getItem(int index) throws Exception {
		return new AutomationBase(invokeWith("Item", new Variant(index)).toDispatch());
	}

	/** The value of the named property (an object's dispatch where it holds one). */
	public Variant getObjectProperty(String name) throws Exception {
		return getValue(name);
	}

	/** Calls the named method with one argument (as the collection's lookups by name do). */
	public Variant getChildNamed(String name, Variant arg) throws Exception {
		return invokeWith(name, arg);
	}

	/** Calls the named method with the given arguments. */
	public Variant invokeWithArgs(String name, Variant... args) throws Exception {
		return Dispatch.callN(getDispatch(), name, (Object[]) args);
	}
}
