/*
 * Edits a FileDataSource's password, a selectable list of column names, and two three-way settings
 * for formula recalculation and refresh. buildComponents adds the fields, loadValues pushes a
 * value into them, and collectValues reads them back into a value. A committed password, a press
 * of the action button, a value change or a load all lead to applyChanges. It builds a fresh
 * FileDataSource from the context's source, applies the password and the context options to its
 * parameters, and hands it to the list panel, which shows any ValidationException as an error. The
 * selector labels are translated once, when the class loads.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import com.quarelia.util.CompareUtil;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.Palette;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class SourceSettingsPanel extends SettingsFormPanel implements DelayedSource {

    /**
     * Each of these six labels is both the text shown in its selector and the value that
     * loadValues selects and collectValues compares against.
     */
    public static final String RECALC_NO;

    public static final String RECALC_DEFAULT;

    public static final String RECALC_YES;

    public static final String REFRESH_NO;

    public static final String REFRESH_DEFAULT;

    public static final String REFRESH_YES;


    SelectionListPanel listPanel;

    private FontAwareButton2 actionButton;

    public SourceSettingsPanel(SettingsTabBase<?> configPanel, boolean loadDataFromSource) {
        super(configPanel, loadDataFromSource);
    }

    /**
     * Read in buildComponents to decide which components exist, and read again each time canEdit,
     * loadValues and collectValues run.
     */
    public void setShowOptions(boolean value) {
        this.showOptions = value;
    }

    private boolean showOptions = true;

    private DelayedUpdatePasswordField passwordField;

    @Override
    protected void buildComponents() throws BuildException {

        // the password panel
        passwordField = new DelayedUpdatePasswordField(this);
        // Password edits are passed on to this panel's own change listeners.
        passwordField.getSource().getListeners().add(new ChangeForwarder3(this), false);
        passwordField.setColumns(0);
        passwordField.setFontSize(textSize);
        addField(Messages.translate(lookupStrings[1]) + "", passwordField);

        {
            addDescription(Messages.translate(lookupStrings[11]));

            // Returning here skips the options list and both selectors, which is why loadValues
            // and collectValues check showOptions before touching them.
            if (!showOptions) {
                return;
            }
            // The list and its button are only created when the panel is editable and the context
            // has a source, so later code checks canEdit before using listPanel or hintPanel.
            if (canEdit()) {
                // the listPanel used to display and select the options
                listPanel = new SelectionListPanel(this);
                listPanel.setFontSize(textSize);

                actionButton = new FontAwareButton2(Messages.translate(lookupStrings[7]));
                actionButton.addActionListener(this);
                actionButton.setFontSize(textSize);

                // the main panel inside the options
                final JPanel panel = combineWithButton(listPanel, actionButton, true);
                addField(Messages.translate(lookupStrings[3]) + "", panel);

                // updateVisibility shows this note only while the list has a selection.
                hintPanel = createNote(Messages.translate(lookupStrings[2]), Palette.HINT);
            }
        }

        {
            // the panel used to display and select the recalc behaviour
            addHeading(Messages.translate(lookupStrings[4]));

            // The order no, default, yes is the order the choices appear in the selector.
            final String[] labels = new String[]{RECALC_NO, RECALC_DEFAULT, RECALC_YES};
            recalcSelector = createSelector(labels);
            final TextLabelDisplay innerPanel = wrapSelector(recalcSelector);
            addField(Messages.translate(lookupStrings[10]) + "", innerPanel);
        }

        {
            // the panel used to display and select the refresh behaviour
            final String[] labels = new String[]{REFRESH_NO, REFRESH_DEFAULT, REFRESH_YES};
            refreshSelector = createSelector(labels);
            final TextLabelDisplay innerPanel = wrapSelector(refreshSelector);
            addField(Messages.translate(lookupStrings[14]) + "", innerPanel);
        }

    }

    /**
     * All three conditions must hold: options shown, panel editable, and the context reporting a
     * source.
     */
    private boolean canEdit() {
        return showOptions && this.editable && this.context.hasSource();
    }

    private JPanel hintPanel;

    private BaseSelector recalcSelector;

    private BaseSelector refreshSelector;

    @Override
    public PanelMode getMode() {
        return PanelMode.SELECTION;
    }

    @Override
    protected void loadValues(FileDataSource value) {

        // A null password leaves whatever text the field already holds.
        if (value.password != null) {
            passwordField.setText(value.password);
        }

        if (showOptions) {
            // set the column names
            if (canEdit() && value.columnNames != null) {
                // A null column list leaves the list panel's current items in place.
                listPanel.setItems(value.columnNames);
            }

            // set the recalc behaviour
            if (value.recalculateFormulas == null) {
                this.recalcSelector.setSelectedValue((Object) RECALC_DEFAULT);
            } else {
                if (value.recalculateFormulas) {
                    this.recalcSelector.setSelectedValue((Object) RECALC_YES);
                } else {
                    this.recalcSelector.setSelectedValue((Object) RECALC_NO);
                }
            }

            // set the refresh behaviour
            if (value.refreshBehaviour == null) {
                this.refreshSelector.setSelectedValue((Object) REFRESH_DEFAULT);
            } else {
                if (value.refreshBehaviour) {
                    this.refreshSelector.setSelectedValue((Object) REFRESH_YES);
                } else {
                    this.refreshSelector.setSelectedValue((Object) REFRESH_NO);
                }
            }
        }

        // Rebuilding after the load lets the list reflect the source read with the password that
        // was just loaded.
        this.applyChanges();
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the action button's events rebuild the options; other sources are ignored.
        if (e.getSource() == actionButton) {
            applyChanges();
        }
    }

    @Override
    protected boolean canSave() {
        // Saving is allowed only when the context's source text matches an installed product,
        // ignoring case.
        return ProductRegistry.containsIgnoreCase(context.getSourceText());
    }

    @Override
    protected void onValueChanged() {
        applyChanges();
    }

    /** The password field commits its text: the options are read again with it. */
    @Override
    public void commitChanges() {
        applyChanges();
    }

    @Override
    public boolean isCommitAllowed() {
        // Commits from the password field are accepted only when the options list exists and can
        // be refreshed.
        return canEdit();
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        if (canEdit()) {
            // canEdit guards this because hintPanel and listPanel are only created when it held at
            // build time.
            hintPanel.setVisible(listPanel.getSelection() != null);
        }
    }

    private void applyChanges() {
        try {
            // Nothing is rebuilt when the list does not exist or the context has no source.
            if (!canEdit()) {
                return;
            }

            final Resource2 resource = context.getSource();
            if (resource == null) {
                return;
            }

            final FileDataSource t = new FileDataSource(resource);

            // An empty password is treated as not given, so the new FileDataSource keeps its own
            // value.
            final String password = new String(this.passwordField.getPassword());
            if (password.length() > 0) {
                t.password = password;
            }

            // Each parameter takes the option stored in the context under its key; the context
            // logger receives any messages.
            for (ParameterBase p : t.getParameters()) {
                p.update(this.context.options.lookup(p.key), this.context.getLogger());
            }

            listPanel.setInput(t);
        }
        catch (ValidationException x) {
            // The error stays on the list panel; while it is there, collectValues leaves the
            // value's column names as they were.
            listPanel.showError(x);
        }
    }


    @Override
    public void collectValues(FileDataSource value) throws ValidationException {
        // As in applyChanges, an empty field leaves the value's password unchanged rather than
        // clearing it.
        String password = new String(this.passwordField.getPassword());
        if (password.length() > 0) {
            value.password = password;
        }

        if (showOptions) {
            if (canEdit()) {
                if (listPanel.getError() == null) {
                    value.columnNames = listPanel.getSelection();
                    // A null selection is accepted, but an empty array is rejected, so the user
                    // must pick at least one entry or make no choice at all.
                    if (value.columnNames != null && value.columnNames.length == 0) {
                        throw new InvalidInputException(lookupStrings[12]);
                    }
                }
            }

            // get the recalc behaviour
            final String recalc = (String) recalcSelector.getSelectedValue();
            // Choosing the default label sets nothing, so the value keeps whatever recalc setting
            // it already had; refresh below follows the same rule.
            if (CompareUtil.equalObjects(recalc, RECALC_YES)) {
                value.recalculateFormulas = true;
            } else if (CompareUtil.equalObjects(recalc, RECALC_NO)) {
                value.recalculateFormulas = false;
            }

            // get the refresh behaviour
            final String refresh = (String) refreshSelector.getSelectedValue();
            if (CompareUtil.equalObjects(refresh, REFRESH_YES)) {
                value.refreshBehaviour = true;
            } else if (CompareUtil.equalObjects(refresh, REFRESH_NO)) {
                value.refreshBehaviour = false;
            }
        }

    }

    // $NON-NLS-*$
    private static final String[] lookupStrings;

    // decodes the encoded string table, made of two blocks of length-prefixed segments
    static {
        // Sized for the fifteen entries that the rest of the class reads from lookupStrings.
        final String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u001e';
        int position = -1;
        int key = 116;
        boolean lastBlock = false;
        if (encodedLength != 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 43;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                // Each character is XORed with the block key combined with a mask that repeats
                // every seven characters, so character 9 uses the mask for index 2.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character just after a segment gives the length of the next one; the increment
            // at the top of the loop then skips past that length character.
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            // When the first block is used up, the second is loaded with its own key and first
            // length, and the loop ends once that block is used up too.
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\b';
            position = -1;
            key = 86;
            lastBlock = true;
        }
        lookupStrings = decoded;
        // These are translated once during class loading, so the labels use whatever translations
        // Messages provides at that moment.
        RECALC_NO = Messages.translate(lookupStrings[8]);
        RECALC_DEFAULT = Messages.translate(lookupStrings[0]);
        RECALC_YES = Messages.translate(lookupStrings[5]);
        REFRESH_NO = Messages.translate(lookupStrings[13]);
        REFRESH_DEFAULT = Messages.translate(lookupStrings[6]);
        REFRESH_YES = Messages.translate(lookupStrings[9]);
    }

}
