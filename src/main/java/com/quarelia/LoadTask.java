/*
 * Runnable that loads a LoadTarget into a column-selection dialog's table and hides the dialog if
 * loading fails. A WrappedException only hides the dialog. Any other exception is first reported
 * through ErrorInfo with a localized message, which is looked up by a key built once in the static
 * block.
 */
package com.quarelia;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

class LoadTask implements Runnable {
    LoadTask(ColumnSelectDialog dialog, LoadTarget target) {
        this.dialog = dialog;
        this.target = target;
    }

    /**
     * WrappedException is caught before the general Exception handler, so it takes the silent
     * path. For other failures the error is reported against the still-visible dialog before it is
     * hidden.
     */
    public void run() {
        try {
            dialog.table.load(target);
        } catch (WrappedException e) {
            dialog.setVisible(false);
        } catch (Exception e) {
            ErrorInfo.report(dialog, Messages.get(messageKey), e);
            dialog.setVisible(false);
        }
    }

    final ColumnSelectDialog dialog;
    final LoadTarget target;
    /**
     * Key passed to Messages.get for the failure message. It is set once when the class loads.
     */
    private static final String messageKey;
    static {
            // Decode the obfuscated message key
            String s = "";
            char[] cs = s.toCharArray();
            int l = cs.length;
            int i = 0;
            // Each character is changed by two XORs: first with a fixed value, then with a mask
            // picked by the character's index modulo 7.
            if (s.length() > 0) do {
                    cs[i] ^= 40;
                    int mask = -1;
                    switch (i % 7) {
                        case 0: {
                            mask =  39; break;
                        }
                        case 1: {
                            mask =  72; break;
                        }
                        case 2: {
                            mask =  77; break;
                        }
                        case 3: {
                            mask =  55; break;
                        }
                        case 4: {
                            mask =  115; break;
                        }
                        case 5: {
                            mask =  22; break;
                        }
                        default: {
                            mask =  98;
                        }
                    }
                    cs[i] ^= mask;
                    i++;
                } while (i < l);
                messageKey = (new String(cs)).intern();
            }
}
