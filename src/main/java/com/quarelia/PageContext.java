package com.quarelia;

/**
 * The page that a view is attached to. As a {@link LayoutPreferences} key it stands for the pages of views, so that
 * the layout preferences kept under it hold for each such page.
 */
public class PageContext extends Container2 implements LayoutPreferences {

	public PageContext() {
		super(PageContext.class.getSimpleName());
	}
}
