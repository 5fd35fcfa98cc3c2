package com.quarelia.entity;

import com.quarelia.bean.Bean;

/** Holds the shared filter table that the start-up warnings consult; none is registered until one is set. */
public class BeanFilterStore {

	private static Bean[] filters;

	public static Bean[] getFilters() {
		return filters;
	}
}
