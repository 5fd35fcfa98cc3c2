/*
 * Locale list loader that activates its owning editor once loading is done.
 */
package com.quarelia.dm._legacy;

class DoneHandler extends LocaleListLoader {

    final LocaleListEditor owner;

    DoneHandler(LocaleListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.activate();
    }
}
