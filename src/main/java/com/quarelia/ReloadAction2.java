/*
 * Reloads from the resource given by a URL entry panel, running a ReloadTask through
 * FileDialogs.run. perform returns true after a successful run or a WrappedException, and false
 * when the resource can't be obtained or a task failure ends in a plain message. Retryable actions
 * first offer a choice dialog on task failure, and the bean state captured at the start decides
 * the outcome when b2 is not chosen.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskException;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

class ReloadAction2 extends ActionBase {

    final UrlEntryPanel source;
    final Component owner;
    final String[] titles;
    final String[] prompts;
    final boolean retryable;
    private static final String[] strings;

    // Message keys are stored encoded in two packed strings and decoded once on class load
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        int chunkLength = '&';
        int key = 98;
        boolean secondPass = false;
        int index = -1;
        // Reads chunks from the first packed string, then swaps in the second with chunk length 5
        // and key 75, stopping once that one is used up; this guard tests length, not packed.
        if (length > 0) while (true) {
            index++;
            decoded[count++] = decode(packed.substring(index, index + chunkLength), key);
            index += chunkLength;
            if (index < length) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            length = ""
                    .length();
            chunkLength = 5;
            key = 75;
            index = -1;
            secondPass = true;
        }
        strings = decoded;
    }

    /**
     * Each char is XORed with key ^ mask, the mask cycling through seven values by position;
     * results are interned.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
            int mask;
            switch (position % 7) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 35;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[position] = (char) (chars[position] ^ (key ^ mask));
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    ReloadAction2(ActionBase parent, UrlEntryPanel source, Component owner, String[] titles, String[] prompts, boolean retryable) {
        super(parent);
        this.source = source;
        this.owner = owner;
        this.titles = titles;
        this.prompts = prompts;
        this.retryable = retryable;
    }

    @Override
    public boolean perform(ActionEvent ev) {
        // Captured before anything else; in this method it is only checked in the retryable
        // failure branch.
        Bean[] frozenBeans = BeanState.capture();

        final Resource resource;
        try {
            resource = source.getResource();
        }
        catch (Exception ex) {
            // Any failure to build the resource ends the action at once with an error dialog,
            // before credentials are loaded or the task starts.
            ErrorInfo.show(owner, Messages.get(strings[12]), ex);
            return false;
        }

        source.loadCredentials();
        try {
            // The title is the looked-up strings[4] with strings[7] appended as is; the task
            // receives this action and the resource.
            FileDialogs.run(owner, Messages.get(strings[4]) + strings[7], new ReloadTask(this, resource));
            return true;
        }
        catch (WrappedException wex) {
            // A wrapped failure is reported through an option dialog whose choice is ignored, and
            // the action still returns true.
            ButtonModel2 b2 = new ButtonModel2(Messages.get(strings[10]), Messages.get(strings[13]));
            OptionDialog.show(
                owner,
                Messages.get(strings[9]),
                Messages.get(strings[3]),
                true,
                null,
                Dialogs.DEFAULT_TEXT,
                null,
                new ButtonModel2(Messages.get(strings[8]), Messages.get(strings[0])),
                b2
            );
            return true;
        }
        catch (TaskException ex) {
            String message = ErrorInfo.of(ex).getDetailedMessage();
            // Retryable actions show the failure in a two-button dialog first; choosing b2 returns
            // true, and so does the other button when BeanState.capture gave null.
            if (retryable) {
                ButtonModel2 b2 = new ButtonModel2(Messages.get(strings[6]), Messages.get(strings[5]));
                ButtonModel2 chosen =
                    OptionDialog.show(
                        owner,
                        Messages.get(strings[9]),
                        message,
                        true,
                        null,
                        Messages.get(strings[11]),
                        null,
                        new ButtonModel2(Messages.get(strings[1]), Messages.get(strings[2])),
                        b2
                    );
                if (chosen == b2) return true;
                if (frozenBeans == null) return true;
            }
            // Reached by non-retryable failures, and by retryable ones where a bean state exists
            // and b2 was not picked.
            Dialogs.showMessage(owner, Messages.get(strings[9]), message);
            return false;
        }
    }

}
