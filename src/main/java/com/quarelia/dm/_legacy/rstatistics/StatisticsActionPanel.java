/*
 * Builds a panel of four model buttons (create, export, delete, run) plus three text buttons for
 * editing, describing and renaming the selected item, and routes their clicks to the owning
 * statistics panel. Every label, tooltip, layout constraint and dialog key comes from a string
 * table that the static block fills once and that the code reads by fixed positions. The
 * constructor makes this object the listener for every button except run, which is handed to a
 * separate binder. updateButtons shows or hides buttons according to whether the owner has a
 * selection. The handlers delegate to the owner to show items, reset, open dialogs and save
 * renamed items.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontManager;
import com.quarelia.MessageKey;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledPanel;
import com.quarelia.TextButton;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Holds the model action buttons and handles their actions.
 */
class StatisticsActionPanel implements ActionListener, DataSourceFactory {

    /**
     * Supplies button creation, the selected item, the model and the dialog parent, and every
     * handler goes through it.
     */
    final AbstractStatisticsPanel owner;

    private FontAwareButton2 createButton;
    private FontAwareButton2 exportButton;
    private FontAwareButton2 deleteButton;
    /**
     * Final because it is set once in the constructor and handed to StatisticsButtonBinder instead
     * of getting this listener.
     */
    private final FontAwareButton2 runButton;
    /**
     * These three text buttons are package-visible and are not placed in this panel's layout, but
     * they still report their clicks to actionPerformed.
     */
    TextButton editItem;
    TextButton describeItem;
    TextButton renameItem;
    /**
     * The 26 slots are filled in order from the data, and the code below reads them by fixed
     * index, so changing the order of the data changes which text each button receives.
     */
    private static final String[] lookupStrings;

    // Decodes the lookup strings
    static {
        // The data is a run of chunks. The first chunk's length is the initial chunkLength, and
        // each later length is read from the character just after the previous chunk. Every chunk
        // is XOR-rewritten character by character and stored in the next free slot. A zero-length
        // data string leaves the array as allocated.
        String[] decoded = new String[26];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\r';
        int pos = -1;
        if (data.length() == 0) lookupStrings = decoded;
        else outer: while (true) {
            int key = 46;
            // Moves past the length character; on the first pass this goes from -1 to 0, so the
            // first chunk has no length character in front of it.
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int stageCopy = stage;
                int stageCopy2 = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int needsCheck;
                // needsCheck set to 1 tests whether every character of the chunk is done, and 0
                // rewrites the character at index; a chunk of one character or fewer starts by
                // rewriting.
                if (charCount <= 1) {
                    needsCheck = 0;
                } else {
                    needsCheck = 1;
                }
                while (true) {
                    if (needsCheck != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy2 = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String result = new String(buffer).intern();
                            int limitCopy2 = limit;
                            // stageCopy is -1 for the first data string, so its results take the
                            // default branch. That branch continues to the next chunk, or at the
                            // end switches to a second data string with a new length and key.
                            // Stage 0 marks the second string, and reaching its end publishes the
                            // array and leaves the outer loop.
                            switch (stageCopy) {
                                case 0:
                                    decoded[count++] = result;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    lookupStrings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = result;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\n';
                                    pos = -1;
                                    break;
                            }
                            // Chunks of the second data string use this key instead of the one set
                            // at the top of the outer loop, and pos again steps over the length
                            // character before slicing.
                            key = 79;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        needsCheck = 0;
                        continue;
                    }
                    int keyValue = keyCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = position;
                        int mixKey = keyValue;
                        char current = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 19;
                                break;
                            case 1:
                                salt = 119;
                                break;
                            case 2:
                                salt = 64;
                                break;
                            case 3:
                                salt = 95;
                                break;
                            case 4:
                                salt = 95;
                                break;
                            case 5:
                                salt = 59;
                                break;
                            default:
                                salt = 91;
                                break;
                        }
                        out[outIndex] = (char) (current ^ (mixKey ^ salt));
                        index++;
                        // keyCopy is non-zero, so each pass rewrites one character and then
                        // returns to the end check.
                        if (keyCopy != 0) {
                            needsCheck = 1;
                            break;
                        }
                        keyValue = keyCopy;
                        target = buffer;
                        position = keyCopy;
                    }
                }
            }
        }
    }

    StatisticsActionPanel(AbstractStatisticsPanel owner, float runButtonAlignmentX, int topGap, int bottomGap) {
            // The trace level is read once. When it is non-zero, the constructor finishes by
            // registering a new four-element String array with Bean.
            int mode = RStatisticsRunner.getTraceLevel();
            this.owner = owner;
            // Only create and export get tooltips. Every button registers this same object as its
            // listener, so actionPerformed tells them apart by event source.
            this.createButton = owner.createButton(Messages.get(lookupStrings[21]));
            this.createButton.addActionListener(StatisticsActionPanel.this);
            this.createButton.setToolTipText(Messages.get(lookupStrings[7]));
            this.exportButton = owner.createButton(Messages.get(lookupStrings[10]));
            this.exportButton.addActionListener(StatisticsActionPanel.this);
            this.exportButton.setToolTipText(Messages.get(lookupStrings[11]));
            this.deleteButton = owner.createButton(Messages.get(lookupStrings[22]));
            this.deleteButton.addActionListener(StatisticsActionPanel.this);
            // Each text button caption joins a localized label with a suffix taken directly from
            // the table, without passing that suffix through Messages.
            this.editItem = new TextButton(Messages.get(lookupStrings[0]) + lookupStrings[4]);
            this.editItem.addActionListener(StatisticsActionPanel.this);
            this.describeItem = new TextButton(Messages.get(lookupStrings[19]) + lookupStrings[6]);
            this.describeItem.addActionListener(StatisticsActionPanel.this);
            this.renameItem = new TextButton(Messages.get(lookupStrings[5]) + lookupStrings[6]);
            this.renameItem.addActionListener(StatisticsActionPanel.this);
            this.runButton = owner.createButton(Messages.get(lookupStrings[16]));
            // The binder receives this panel and the run button, and no reference to it is kept.
            new StatisticsButtonBinder(StatisticsActionPanel.this, runButton);
            this.panel = new JPanel(new StringGridBagLayout());
            // Each constraint is a table string with bottomGap appended; the first button uses one
            // prefix and the remaining three share another.
            this.panel.add(createButton, lookupStrings[2] + bottomGap);
            this.panel.add(exportButton, lookupStrings[23] + bottomGap);
            this.panel.add(deleteButton, lookupStrings[23] + bottomGap);
            this.panel.add(runButton, lookupStrings[23] + bottomGap);
            this.panel.setOpaque(false);
            if (mode != 0) {
                Bean.register(new String[4]);
            }
    }

    private JPanel panel;

    public JPanel getPanel() { return panel; }

    protected void updateButtons() {
            // Create and export show only when nothing is selected, and delete and run only when
            // something is, so exactly two of the four are visible at any time.
            boolean noSelection = owner.getSelectedItem() == null;
            this.createButton.setVisible(noSelection);
            this.exportButton.setVisible(noSelection);
            this.deleteButton.setVisible(!noSelection);
            this.runButton.setVisible(!noSelection);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // At trace level 0, every source test runs even after a match; at any other level, the
        // first matching handler returns at once. The sources are distinct button objects, so at
        // most one branch matches in either case.
        int state = RStatisticsRunner.getTraceLevel();
        if (e.getSource() == createButton) {
            onCreate();
            if (state != 0) {
                return;
            }
        }
        if (e.getSource() == exportButton) {
            onExport();
            if (state != 0) {
                return;
            }
        }
        // The delete button leads to the reset confirmation in onCheck.
        if (e.getSource() == deleteButton) {
            onCheck();
            if (state != 0) {
                return;
            }
        }
        if (e.getSource() == editItem) {
            onEdit();
            if (state != 0) {
                return;
            }
        }
        if (e.getSource() == describeItem) {
            onShowDescription();
            if (state != 0) {
                return;
            }
        }
        if (e.getSource() == renameItem) {
            onRename();
        }
    }

    private void onCreate() {
        // The create button only asks the owner to refresh its list.
        owner.refreshList();
    }

    private void onExport() {
        // The export button builds a new item from the owner's model, shows it, and then passes a
        // TaskRunner for this panel to EdtUtil.invokeLater2.
        Item item = owner.model.createItem();
        owner.showItem(item, null, true);
        EdtUtil.invokeLater2(new TaskRunner(StatisticsActionPanel.this));
    }

    private void onCheck() {
        final Component dialogOwner = owner.getDialogParent();
        // The owner is reset, with both flags true, only when the dialog is confirmed; any other
        // answer leaves everything unchanged.
        if (Dialogs.confirm(dialogOwner, Messages.get(lookupStrings[20]), Messages.get(lookupStrings[18]), Messages.get(lookupStrings[25]), Messages.get(lookupStrings[15]))) {
            owner.reset(true, true);
        }
    }

    final void onEdit() {
        // The selected item is captured before the dialog opens, so a cancel or a failed build can
        // show it again.
        final Item item = owner.getSelectedItem();

        RStatisticsPanel editor = owner.model.createEditor(null, item, true);
        editor.setParentComponent(owner.getDialogParent());
        editor.setCallback(new ChangeListener2(StatisticsActionPanel.this, editor));

        int mode = RStatisticsRunner.getTraceLevel();
        // RUN keeps a reference to this action so that the dialog's result is compared by
        // identity.
        RunAction runAction = new RunAction(StatisticsActionPanel.this, DialogConstants.RUN_ACTION, editor);
        BaseAction2 RUN = runAction;
        BaseAction2 cancelAction = DialogConstants.CANCEL_ACTION;
        BaseAction2[] allActions = new BaseAction2[] { runAction, cancelAction };

        JPanel editorPanel = new PaddedPanel(StatisticsActionPanel.this, new BorderLayout());
        editorPanel.setBackground(Color.WHITE);
        editorPanel.add(editor, lookupStrings[12]);

        // The dialog title formats the model's name into a pattern from the table. Any result
        // other than RUN, including the cancel action, falls to the else branch and restores the
        // old item.
        BaseAction2 userAction
                = Dialogs.showOptionDialog(owner.getDialogParent(), Messages.format(lookupStrings[8], new Object[]{owner.model.getName()}),
                editorPanel, allActions, true, false, new MessageKey(lookupStrings[1]));
        if (userAction == RUN) {
            try {
                // If buildSettings throws ContextualException, the error is reported and the
                // previous item is shown again instead of the edited one.
                final Item editedItem = editor.buildSettings();

                owner.showItem(editedItem, null, true);
            } catch (ContextualException ex) {
                ErrorReporter2.report(ex);

                // Keep the old settings
                owner.showItem(item, null, true);
                // When the trace level is non-zero, the old item is shown a second time.
                if (mode != 0) {
                    owner.showItem(item, null, true);
                }
            }

        } else {
            // Keep the old settings
            owner.showItem(item, null, true);
        }
    }

    private void onShowDescription() {
        // Any exception from creating the content, building the script or showing the dialog is
        // displayed through ErrorInfo instead of propagating.
        try {
            RStatisticsRunner content = owner.createContent();
            // A null content returns without opening any dialog.
            if (content == null) {
                return;
            }

            StyledPanel p = new StyledPanel();
            // The script is shown in a read-only styled panel, using a font family from the table
            // in bold at FontManager's base size.
            java.awt.Font ff = new Font(lookupStrings[24], Font.PLAIN, FontManager.getBaseSize());
            p.getFontSettings().setBold(true);
            p.setFont(ff);
            p.setEditable(false);
            String params = content.buildScript();
            p.setText(params);

            BaseAction2[] aa = {DialogConstants.CLOSE_ACTION};

            // The table key passed to PreferenceDimensionStore names where the dialog's size is
            // stored.
            Dialogs.showDialog(owner.getDialogParent(), Messages.get(lookupStrings[14]), p, aa, true, new PreferenceDimensionStore(lookupStrings[17]));

        } catch (Exception ex) {
            ErrorInfo.show(owner.getDialogParent(), ex);

        }
    }

    private void onRename() {
        int mode = RStatisticsRunner.getTraceLevel();
        Item item = owner.getSelectedItem();

        Item entry = item;
        while (true) {
            // The prompt is prefilled with the current name, and cancelling it (a null result)
            // returns without saving.
            String newName = Dialogs.promptText(owner, Messages.get(lookupStrings[9]), Messages.get(lookupStrings[3]) + "", entry.name);
            if (newName != null) {
                // A blank or all-whitespace name shows a notice. At trace level 0 the prompt
                // repeats; at any other level the blank name is accepted.
                if (newName.trim().length() == 0) {
                    Dialogs.showInformation(owner, Messages.get(lookupStrings[13]));
                    if (mode == 0) {
                        continue;
                    }
                }
                // The object returned by getSelectedItem is renamed in place, not a copy of it.
                entry.name = newName;
                break;
            } else {
                return;
            }
        }
        // Saving happens only after a name has been accepted, and uses the item's own resource.
        ItemStore.saveItem(owner.getDialogParent(), entry, entry.getResource());
    }

}
