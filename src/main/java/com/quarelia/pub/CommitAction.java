/*
 * Menu-item listener that, when fired, writes the owner's label to the report only for a non-null
 * editable item, then always passes the item, even a null one, to the owner's selectType.
 */
package com.quarelia.pub;

import com.quarelia.ElementType2;
import com.quarelia.ReportWriter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitAction implements ActionListener {

    CommitAction(ActionMenuField actionmenufield, ElementType2 elementtype2) {
        owner = actionmenufield;
        item = elementtype2;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (item != null && item.isEditable())
            ReportWriter.write(ActionMenuField.getLabel(owner));
        owner.selectType(item);
    }

    final ActionMenuField owner;
    final ElementType2 item;
}
