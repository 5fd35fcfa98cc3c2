/*
 * A framed scroll pane whose solid frame follows the scroll-bar state of viewportOwner rather than
 * that of the wrapped host.
 */
package com.quarelia;

class ConditionalFramedScrollPane extends FramedScrollPane {

	// Constants
	
	final HtmlTextComponent viewportOwner;
	
	// Instance creation
	
	ConditionalFramedScrollPane(HtmlTextComponent viewportOwner, HtmlTextComponent host) {
		super(host);
		this.viewportOwner = viewportOwner;
	}
	
	// Life cycle

	@Override
	protected boolean showBorder() {
		return viewportOwner.isScrollBarEnabled();
	}

}
