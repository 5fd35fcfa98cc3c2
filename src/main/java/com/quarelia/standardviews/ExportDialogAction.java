/*
 * Handles the export command of a standard-view menu: it takes the current view from the owner's
 * view holder, shows a file chooser and writes the view to the chosen resource with
 * ViewLoader.saveView. For a StandardView6 the chooser also shows two radio buttons, and the
 * choice goes into the view's enabled flag before its nodes are reset and it is saved. The dialog
 * and button texts come from the static labels array, which is built once when the class loads. An
 * exception while resetting or saving goes to ErrorReporter2 and is not thrown from the listener.
 */
package com.quarelia.standardviews;

import com.quarelia.FileChooser3;
import com.quarelia.FileDialogs2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class ExportDialogAction implements ActionListener {

    final StandardViewMenu3 owner;
    /**
     * Five texts read by index in actionPerformed: indices 2 to 4 go to the file dialog and 0 and
     * 1 to the radio buttons; 0 to 3 pass through Messages.get, while 4 is passed as it is.
     */
    private static final String[] labels;

    static {
        // count is the next free slot, so the static block can store at most five chunks.
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk; each later length is read from the character just after the
        // previous chunk.
        char chunkLength = '\u0019';
        int offset = -1;
        // When the source text has no characters, labels is the new array as it stands; otherwise
        // chunks are taken in turn, each turned into one stored string.
        if (encoded.length() == 0) labels = decoded; else outer: while (true) {
            int seed = 109;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            // With pass -1 a stored chunk with text left after it continues the
                            // outer loop; with pass 0, set below, the block publishes labels and
                            // stops once the last chunk is stored.
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            seed = 71;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int currentKey = mixKey;
                        char original = target[position];
                        int mask;
                        // The mask cycles through seven values by character position, and each
                        // character is XORed with the seed and that mask.
                        switch (index % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 121;
                                break;
                            case 2:
                                mask = 120;
                                break;
                            case 3:
                                mask = 39;
                                break;
                            case 4:
                                mask = 24;
                                break;
                            case 5:
                                mask = 118;
                                break;
                            default:
                                mask = 84;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (currentKey ^ mask));
                        index++;
                        if (key != 0) {
                            ready = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    ExportDialogAction(StandardViewMenu3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Without a current view the action shows nothing.
        StandardView7 view = this.owner.view.getStandardView();

        if (view != null) {
            FileChooser3 chooser = FileDialogs2.create(Messages.get(ExportDialogAction.labels[3]), ExportDialogAction.labels[4], Messages.get(ExportDialogAction.labels[2]), null);
            JPanel p_migLayout = new JPanel(new GridLayout(2, 1));

            p_migLayout.setOpaque(false);
            JRadioButton r_native = new FontAwareRadioButton(Messages.get(ExportDialogAction.labels[1]), false);
            // The second button starts selected, so a StandardView6 gets enabled set to true
            // unless the user picks the other button.
            JRadioButton r_recommended = new FontAwareRadioButton(Messages.get(ExportDialogAction.labels[0]), true);
            ButtonGroup group = new ButtonGroup();

            group.add(r_native);
            group.add(r_recommended);
            p_migLayout.add(r_native);
            p_migLayout.add(r_recommended);
            // The buttons are always built, but only a StandardView6 gets them as the chooser
            // accessory, and only its save reads them.
            if (view instanceof StandardView6) {
                chooser.setAccessory(p_migLayout);
            }

            Resource file = FileDialogs2.show(chooser, this.owner.view);

            // A null result writes nothing and leaves the view unchanged.
            if (file != null) {
                try {
                    if (view instanceof StandardView6) {
                        ((StandardView6) view).enabled = r_recommended.isSelected();
                        ((StandardView6) view).resetNodes();
                    }

                    // Every view type is reset before it is written.
                    view.reset();
                    ViewLoader.saveView(file, view);
                } catch (Exception exception) {
                    ErrorReporter2.report(exception);
                }
            }

        }
    }
}
