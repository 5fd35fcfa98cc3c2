/*
 * Opens the link that the view's link source names, loading it as a resource and showing it in a
 * dialog over the view when an action fires.
 */
package com.quarelia.standardviews;

import com.quarelia.DialogHelper;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLinkListener implements ActionListener {
	
	final ViewContext2 view;
	
	OpenLinkListener(ViewContext2 view) {
		this.view = view;
	}
	
	public void actionPerformed(ActionEvent event) {
		String link = view.getLinkSource().getLink();
		// No link means nothing to show.
		if(link==null)return;
		
		DialogHelper.show(view, ResourceLoader2.load(link));
	}

}
