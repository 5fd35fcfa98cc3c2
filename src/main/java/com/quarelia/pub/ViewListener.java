/*
 * Callback that receives an OverlayPanel2 model when that model changes.
 */
package com.quarelia.pub;

public interface ViewListener {

    void onModelChanged(OverlayPanel2 model);

}
