/*
 * Decodes an image from a byte array as a result task: call passes the stored bytes to
 * ImageUtilities.readImage and returns that result, while the owner chooser is only stored.
 */
package com.quarelia;

import com.quarelia.util.ImageUtilities;
import com.quarelia.util.ResultTask;

class BytesLoadTask extends ResultTask {

          final byte[] bytes;

          final ImageFileChooser owner;

          BytesLoadTask(ImageFileChooser owner, byte[] bytes) {
            super();
            this.owner = owner;
            this.bytes = bytes;

          }

             @Override
             public Object call() throws Exception {
                return ImageUtilities.readImage(bytes);
              }

}
