package com.quarelia;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

/**
 * The button beside the file chooser of {@link ComponentImages#saveImage}, shown where the system clipboard can
 * be reached: puts the captured image on the clipboard in place of saving it, and closes the chooser.
 */
class SavePreviewListener implements ActionListener {

    final FileChooser3 fileChooser;
    final BufferedImage image;

    SavePreviewListener(FileChooser3 fileChooser, BufferedImage image) {
        this.fileChooser = fileChooser;
        this.image = image;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Clipboard3.setContents(new ImageSelection(image));
        fileChooser.cancelSelection();
    }

    /** An image as the clipboard's contents. */
    static final class ImageSelection implements Transferable {

        private final Image image;

        ImageSelection(Image image) {
            this.image = image;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { DataFlavor.imageFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
            return image;
        }
    }
}
