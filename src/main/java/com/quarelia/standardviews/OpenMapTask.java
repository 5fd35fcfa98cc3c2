/*
 * When run, opens the document at the given path in the owning list panel's frame through
 * MapViewPlugin.
 */
package com.quarelia.standardviews;

import com.quarelia.util.BaseTask3;

class OpenMapTask extends BaseTask3 {

    @Override
    public void run() {
        MapViewPlugin.openDocument(owner.frame,path,null);
    }

    OpenMapTask(MapListPanel owner,String path) {
        this.owner = owner;
        this.path = path;
    }

    final MapListPanel owner;
    final String path;

}
