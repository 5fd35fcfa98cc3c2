/*
 * Shows the resource named by a link button's target in a message dialog attached to the button
 * each time the button fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.ResourceStrings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class SelectionListener9 implements ActionListener {

    final LinkButton owner;

    SelectionListener9(LinkButton owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Does nothing when there is no target, or when the target is the very same object as the
        // current text; this is a reference comparison, not equals.
        if (this.owner.target == null || this.owner.target == ResourceStrings.getCurrentText())
            return;
        
        Resource text = ResourceLoader2.load(this.owner.target);
        DialogHelper.showMessage(this.owner, text);
    }

}
