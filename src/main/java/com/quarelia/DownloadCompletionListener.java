/*
 * Turns browser download updates into a user message. When an item reports completion, it joins
 * the destination file's name and a looked-up suffix, takes the window component from the host's
 * owner, and hands both to a ComponentMessageTask queued through EdtUtil.invokeLater.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.DownloadItem;
import com.teamdev.jxbrowser.chromium.events.DownloadEvent;
import com.teamdev.jxbrowser.chromium.events.DownloadListener;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

import java.awt.Component;

class DownloadCompletionListener implements DownloadListener {

        /**
         * Host reached through its own owner field to get the window component each completion
         * message is paired with.
         */
        final BrowserHost owner;

        private static final String COMPLETED_SUFFIX_KEY;

        static {
            char[] cs = "".toCharArray();
            for (int n = cs.length, i = 0; i < n; i++) {
                cs[i] = (char) (cs[i]
                        ^ (30 ^ (((i % 7) == 0) ? 41 : (((i % 7) == 1) ? 69 : (((i % 7) == 2) ? 7 : (((i % 7) == 3) ? 39 : (((i % 7) == 4) ? 50 : (((i % 7) == 5) ? 66 : 17))))))));
            }
            COMPLETED_SUFFIX_KEY = new String(cs).intern();
        }

        DownloadCompletionListener(BrowserHost owner) {
            this.owner = owner;
        }

        public void onDownloadUpdated(final DownloadEvent e) {
            final DownloadItem item = e.getDownloadItem();

            // Updates for items not yet completed produce no message.
            if (item.isCompleted()) {
                final Component w = owner.owner.getWindowComponent();
                // A file saved as report.pdf gives "report.pdf " followed by the text Messages
                // returns for the key.
                final String s = item.getDestinationFile().getName() + " " + Messages.getString(COMPLETED_SUFFIX_KEY);
                EdtUtil.invokeLater(new ComponentMessageTask(this, w, s));
            }

        }
    }
