/*
 * Wraps a FileChooser so that it belongs to a ConfigPanel. Each time the chooser saves its state,
 * the owning panel is updated and then saved.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;

/* package */ class ConfigItem extends FileChooser {
    final ConfigPanel owner;
    ConfigItem(
            ConfigPanel aOwner,
            String aText,
            FileChooserMode2 aMode,
            String aPropertyBaseName,
            String[] aExtensions,
            String aDialogTitle,
            boolean aAllowMultiples,
            boolean aAcceptNewExtensions,
            boolean  aIsLoad) {
        super(
                aText,
                aMode,
                aPropertyBaseName,
                aExtensions,
                aDialogTitle,
                aAllowMultiples,
                aAcceptNewExtensions,
                aIsLoad);
        this.owner = aOwner;
    }

    @Override
    protected void saveState() {
        super.saveState();
        // The chooser's own state is stored first, then the panel runs update() before save().
        // Because of this order, the panel is saved only after the new chooser state exists and
        // the panel has been updated.
        this.owner.update();
        this.owner.save();
    }
}
