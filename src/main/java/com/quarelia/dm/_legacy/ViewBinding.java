package com.quarelia.dm._legacy;

class ViewBinding {
	final PageSource pageSource;
	final PageLayout pageLayout;

	ViewBinding( PageSource pageSource, PageLayout pageLayout ) {
		this.pageSource = pageSource;
		this.pageLayout = pageLayout;
	}

}
