package com.quarelia;

public class BeanGroup
{
	/** The group of all items: what a grouped choice panel shows when no group is given (GroupedChoicePanel.create). */
	public static final BeanGroup ALL = new BeanGroup();

	/** The second group of items, that a standard view's overlay chain is built for (StandardView4). */
	public static final BeanGroup GROUP_TWO = new BeanGroup();
}
