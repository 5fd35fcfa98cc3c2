package com.quarelia;

import java.awt.Component;
import java.awt.image.BufferedImage;

import com.quarelia.util.VoidTask;

/**
 * Puts a captured image of a component on the system clipboard (run with progress by
 * {@link ComponentImages#copyImage}).
 */
class ImageTask extends VoidTask<RuntimeException> {

    final BufferedImage image;
    final Component component;

    ImageTask(BufferedImage image, Component component) {
        this.image = image;
        this.component = component;
    }

    @Override
    public void run() {
        Clipboard3.setContents(new SavePreviewListener.ImageSelection(image));
    }
}
