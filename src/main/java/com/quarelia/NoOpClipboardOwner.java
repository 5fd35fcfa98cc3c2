/*
 * Clipboard owner whose lostOwnership callback does nothing, for placing contents on a clipboard
 * when losing ownership needs no handling.
 */
package com.quarelia;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

class NoOpClipboardOwner implements ClipboardOwner {
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
}
