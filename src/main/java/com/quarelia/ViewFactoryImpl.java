package com.quarelia;

/**
 * The view factory of a paged document view: the HTML views of its text pane, decorated as the pane asks.
 */
public class ViewFactoryImpl extends HtmlViewFactory2<DocumentViewPanel> {

	final ViewFactoryKit kit;

	public ViewFactoryImpl(ViewFactoryKit kit) {
		this.kit = kit;
	}

	@Override
	protected DocumentViewPanel getHost() {
		return this.kit.getEditor();
	}
}
