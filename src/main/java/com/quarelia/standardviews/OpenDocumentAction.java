package com.quarelia.standardviews;


import com.quarelia.ProjectTemplate;
import com.quarelia.ArrayPreference;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import com.quarelia.standardviews.common.azalea.ContentPane;

class OpenDocumentAction implements ActionListener {
    final ContentPane owner;
    final ArrayPreference node;
    final String name;
    final boolean keepOpen;
    OpenDocumentAction(ContentPane owner, ArrayPreference node, String name, boolean keepOpen) {
        this.owner = owner;
        this.node = node;
        this.name = name;
        this.keepOpen = keepOpen;
    }
    @Override public void actionPerformed(final ActionEvent ae) {
    	ProjectTemplate t =  new ProjectTemplate(owner, node);
    	t.open(owner, name, this.keepOpen);
    }
}
