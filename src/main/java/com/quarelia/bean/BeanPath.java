/*
 * Abstract base for paths into bean fields and list entries; PT is the subclass itself, so each
 * step returns that subclass and steps can chain.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

/**
 * The path of bean.field[x].field_list[y]...
 */
public abstract class BeanPath<PT extends BeanPath<PT>> {

	private static int initState;

	static {
		if (getInitState() != 0)
			setInitState(110);
	}

	@Override
	public abstract String toString();

	public abstract PT forField(Field field);

	public abstract PT atIndex(int index);

	public abstract PT atIndexClose(int index);

	public abstract PT atIndexOpen(int index);

	public static void setInitState(int initState) {
		BeanPath.initState = initState;
	}

	public static int getInitState() {
		return initState;
	}

	/**
	 * Gives 89 while the state is still 0, otherwise 0.
	 */
	public static int initCheck() {
		if (getInitState() == 0)
			return 89;
		return 0;
	}

}
