package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * What a step of the scheduler search breadcrumb of the admin app stands for.
 */
public enum BreadcrumbType {
	LIST_ITEM,
	TASK_NAME,
	ACTION_NAME,
	SECTION_TITLE,
	OTHER,
	OPTION;

	private static Bean[] beans;

	public static Bean[] beanValues() {
		return beans;
	}
}
