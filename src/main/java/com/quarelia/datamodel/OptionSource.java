/*
 * A FileChooser tied to a BlockEditor that checks each chosen resource with BlockOperation.run
 * before accepting it, and tells the editor whenever chooser state is saved.
 */
package com.quarelia.datamodel;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.NameFilter3;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.OperationException;
import com.quarelia.util.res.Resource;

class OptionSource extends FileChooser {
    final BlockEditor owner;
    OptionSource(BlockEditor owner, String name, FileChooserMode2 mode, NameFilter3[] filters, boolean remember, boolean multiSelect, boolean enabledLink) {
        super(name, mode, filters, remember, multiSelect, enabledLink);
        this.owner = owner;
    }
    /**
     * A null result from the superclass means nothing was chosen. An OperationException from the
     * check is shown against the editor's parent component and turns the choice into null.
     */
    @Override protected Resource chooseValue(Resource result) {
        result = super.chooseValue(result);
        if(result==null)
            return null;

        try {
            BlockOperation.run(result);
        } catch (OperationException ex) {
            ErrorInfo.show(owner.getParentComponent(), ex);
            return null;
        }
        return result;
    }
    /**
     * The superclass saves first, so settingsChanged runs after the state is stored.
     */
    @Override protected void saveState() {
        super.saveState();
        owner.settingsChanged();
    }
}
