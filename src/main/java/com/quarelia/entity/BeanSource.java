/*
 * Hands out one shared bean array; it starts empty and has no setter.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;

public class BeanSource {
	private static Bean[] beans = new Bean[0];

	public static Bean[] beans() {
		return beans;
	}
}
