/*
 * Shows a Swing connection form with a remembered user drop-down, a password field and an action
 * panel. While a connection is in progress, the action panel swaps its primary button for a
 * secondary one. showDialog wires up an instance, shows it with OK and Cancel, and returns details
 * built from the input only when OK is chosen. Subclasses supply createData and getRememberKey,
 * and buildDetails lays the typed username and password over that base. layoutContent must run
 * before updateButtons, actionPerformed or buildDetails, since it creates the buttons and, through
 * buildFields, the fields they read. The static mode, shared by every instance, steers
 * buildFields, updateButtons and actionPerformed through getMode and getFlag.
 */
package com.quarelia.datamodel;

import com.quarelia.BaseAction2;
import com.quarelia.ComponentUtil;
import com.quarelia.ConnectionPanelBase;
import com.quarelia.DelayedUpdatePasswordField;
import com.quarelia.DialogConstants;
import com.quarelia.FontAwareButton2;
import com.quarelia.FormLabel;
import com.quarelia.MessageDialogs;
import com.quarelia.RememberingDropDown;
import com.quarelia.ResponseHandler;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * D is the concrete details type that createData returns and buildDetails fills.
 * ConnectionResponse is a type parameter here, not a class, and is handed to the base panel and to
 * describeResponse.
 */
public abstract class ConnectionDialogBase<D extends ConnectionDetails, ConnectionResponse>
extends ConnectionPanelBase<D, ConnectionResponse> {
    /**
     * Titled panel built by buildFields that holds the user and password rows, so setFormEnabled
     * can switch them on or off together.
     */
    protected JPanel formPanel;
    protected RememberingDropDown userDropDown;
    protected DelayedUpdatePasswordField passwordField;
    /**
     * BorderLayout holder that shows either primaryButton or secondaryButton, never both.
     * updateButtons swaps them with removeAll followed by a single add.
     */
    private JPanel actionPanel;
    private StyledButton primaryButton;
    private FontAwareButton2 secondaryButton;
    /**
     * Static and shared by all instances. The static initializer sets it to 56, and layoutContent
     * may overwrite it. For example, with mode 56, getFlag gives 0, so layoutContent sets mode to
     * 1 when there is no registry instance.
     */
    private static int mode;
    /**
     * Indexed by position: some entries go through Messages.translate for visible text, and others
     * serve directly as layout constraints. It is filled by the static initializer below.
     */
    private static final String[] strings;

    /**
     * Owner and initial details are set before the dialog opens. The OK action is wrapped in a
     * fresh ComponentActionListener so the chosen action can be recognised by identity. Cancel, or
     * any other outcome, returns null instead of details.
     */
    public static ConnectionDetails showDialog(Component component, String title, ConnectionDialogBase connectionDialogBase, ConnectionDetails connectionDetails) throws Exception {
        connectionDialogBase.setOwner(component);
        connectionDialogBase.setInitialDetails(connectionDetails);
        ComponentActionListener componentActionListener = new ComponentActionListener(DialogConstants.OK_ACTION, connectionDialogBase, component);
        BaseAction2 cancelAction = DialogConstants.CANCEL_ACTION;
        BaseAction2[] actions = new BaseAction2[]{componentActionListener, cancelAction};
        try {
            // Identity comparison: only the wrapper created just above counts as OK, even if
            // another action shares its label.
            if (MessageDialogs.chooseActionsIn(component, title, "", actions, connectionDialogBase) == componentActionListener) {
                return connectionDialogBase.buildDetails();
            }
            return null;
        }
        catch (Exception e) {
            // Exceptions from showing the dialog, or from buildDetails, reach the caller
            // unchanged.
            throw e;
        }
    }

    public ConnectionDialogBase(ResponseHandler responseHandler) {
        super(responseHandler);
    }

    @Override
    protected void flushInput() {
        // connect calls this before buildDetails, so the delayed password source is flushed before
        // the password is read.
        this.passwordField.getSource().flush();
    }

    /**
     * Builds the fields first, then the action panel with only the primary button placed. The
     * secondary button is created and styled here but only enters the panel through updateButtons.
     * The section receives the action panel followed by the passed component.
     */
    @Override
    protected void layoutContent(Component component) {
        this.buildFields();
        int flag = getFlag();
        this.actionPanel = new JPanel(new BorderLayout());
        this.actionPanel.setOpaque(false);
        this.primaryButton = this.createButton(Messages.translate(strings[6]));
        // Keeps the flag read at entry, so the mode written below is that value plus one.
        int counter = flag;
        this.primaryButton.setStyle(StyledButton.PRIMARY_STYLE);
        this.primaryButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        // The primary button routes to this class's actionPerformed, while the secondary button
        // has its own SecondaryButtonListener.
        this.primaryButton.addActionListener(this);
        this.actionPanel.add(this.primaryButton, strings[9]);
        this.secondaryButton = this.createButton(Messages.translate(strings[3]));
        this.secondaryButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.secondaryButton.applyFont(this.baseFont);
        this.secondaryButton.addActionListener(new SecondaryButtonListener(this));
        JPanel panel = this.createSection("");
        panel.add(this.actionPanel);
        panel.add(component);
        // Example: mode 56 makes the flag 0, so with no registry instance the mode becomes 1; with
        // mode 0 the flag is 58 and the mode becomes 59.
        if (Bean.getRegistryInstance() == null) {
            counter++;
            setMode(counter);
        }
    }

    /**
     * Lays out the user drop-down, then a label and the password field, in a string-constraint
     * grid. It wraps that grid in formPanel, titled by getTitle. Password edits reach
     * updateButtons through ModelChangeListener and onModelChanged.
     */
    protected void buildFields() {
        // Mode is read once at entry, so the registry check at the end uses the value from the
        // start of the call.
        int currentMode = getMode();
        JPanel jPanel = new JPanel(new StringGridBagLayout());
        jPanel.setOpaque(false);
        this.userDropDown = this.createDropDown(this.getRememberKey());
        Component component = this.userDropDown.getEditor().getEditorComponent();
        // Enter in the editor triggers actionPerformed only when the editor is a JTextField; other
        // editors get no listener.
        if (component instanceof JTextField) {
            ((JTextField)component).addActionListener(this);
        }
        this.userDropDown.setMaximumRowCount(7);
        jPanel.add(this.userDropDown, strings[4]);
        this.passwordField = new DelayedUpdatePasswordField(this, 6);
        this.passwordField.applyFont(this.baseFont);
        this.passwordField.getSource().getPending().addListener(new ModelChangeListener(this), false);
        ComponentUtil.attachListener(this.passwordField, false, new PasswordFieldListener(this));
        FormLabel label = this.createLabel(Messages.translate(strings[0]) + "");
        // The label row is indented 5 more than the password row; with indent 10, the constraints
        // get 15 and 10.
        int labelOffset = this.indent + 5;
        jPanel.add(label, strings[10] + labelOffset);
        jPanel.add(this.passwordField, strings[5] + this.indent);
        this.formPanel = this.createTitledPanel(this.getTitle() + "", jPanel);
        if (currentMode == 0) {
            Bean.setRegistryArgs(new String[4]);
        }
    }

    /**
     * Key under which the user drop-down keeps its history; rememberInput stores the current entry
     * there.
     */
    protected abstract String getRememberKey();

    public String getTitle() {
        return Messages.translate(strings[7]);
    }

    /**
     * A null details object, or a null username or password, leaves the matching field as it was
     * instead of clearing it.
     */
    @Override
    protected void fillFields(D details) {
        if (details != null) {
            if (details.username != null) {
                this.userDropDown.setEditorText(details.username);
            }
            if (details.password != null) {
                this.passwordField.setText(details.password);
            }
        }
    }

    /**
     * A click on the primary button starts a connection. When the flag is 0 (mode not 0) the event
     * stops there; with mode 0 the flag is 58, so the event also reaches the base handler. Other
     * sources, such as Enter in the user editor, go straight to the base handler.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flag = getFlag();
        if (actionEvent.getSource() == this.primaryButton) {
            this.startConnection();
            if (flag == 0) {
                return;
            }
        }
        super.actionPerformed(actionEvent);
    }

    /**
     * The dialog's action, as DialogAction and ForwardingActionListener hand it on: starts connecting with the entered
     * details, as the primary button does.
     */
    void handleAction() {
        this.startConnection();
    }

    /**
     * The dialog's OK action (ComponentActionListener): takes the input and builds the details that the dialog answers;
     * where they can't be built, the message tells the user what to mend and the dialog stays open.
     */
    void connect() throws LocalizedException {
        this.flushInput();
        try {
            // The built details are discarded; this call only checks that they can be built, and
            // any AppException is rethrown with the same message.
            this.buildDetails();
        } catch (AppException e) {
            throw new LocalizedException(e.getMessage(), e);
        }
    }

    /**
     * The entered password changed (ModelChangeListener, on the password field's delayed model): the buttons follow
     * the input.
     */
    void onModelChanged() {
        this.updateButtons();
    }

    /**
     * The primary button's selected state marks an attempt in progress, and onConnectionResult
     * clears it.
     */
    protected void selectPrimaryButton() {
        this.primaryButton.setSelected(true);
    }

    protected boolean isPrimarySelected() {
        return this.primaryButton.isSelected();
    }

    @Override
    public String describeResponse(ConnectionResponse connectionResponse) {
        // Ignores its argument and gives the same translated text for every response.
        return Messages.translate(strings[11]);
    }

    public void setFormEnabled(boolean enabled) {
        ComponentUtil.setEnabled((Component) this.formPanel, enabled);
    }

    public void setUsername(String username) {
        this.userDropDown.setEditorText(username);
    }

    @Override
    protected void rememberInput() {
        this.userDropDown.rememberCurrent();
    }

    /**
     * Sets the primary button's label, then picks which button the action panel shows. With a last
     * response the label is strings[1], unless mode is 0; in every other case it is strings[8].
     */
    @Override
    protected void updateButtons() {
        int currentMode = getMode();
        super.updateButtons();
        if (this.getLastResponse() != null) {
            this.primaryButton.setText(Messages.translate(strings[1]));
            if (currentMode == 0) {
                this.primaryButton.setText(Messages.translate(strings[8]));
            }
        } else {
            this.primaryButton.setText(Messages.translate(strings[8]));
        }
        // While connecting, the secondary button replaces the primary one. If it is already on
        // screen, nothing is rebuilt. With mode 0, control continues into the check below.
        if (this.getConnectionState().isConnecting()) {
            if (this.secondaryButton.isShowing()) {
                return;
            }
            this.actionPanel.removeAll();
            this.actionPanel.add(this.secondaryButton, strings[2]);
            this.actionPanel.revalidate();
            this.actionPanel.repaint();
            if (currentMode != 0) {
                return;
            }
        }
        // isShowing is false whenever the button is not on screen, including while the dialog
        // itself is hidden, so the panel may be rebuilt then too.
        if (!this.primaryButton.isShowing()) {
            this.actionPanel.removeAll();
            this.actionPanel.add(this.primaryButton, strings[9]);
            this.actionPanel.revalidate();
            this.actionPanel.repaint();
        }
    }

    /**
     * Starts from createData and, when shouldCollectCredentials allows, lays the input over it.
     * The username is trimmed, so " bob " becomes "bob", and an all-blank entry leaves the
     * username from createData. The password is not trimmed and is set only when non-empty. The
     * result is cast, unchecked, to D.
     */
    @Override
    public final D buildDetails() throws AppException {
        ConnectionDetails connectionDetails = this.createData();
        if (this.shouldCollectCredentials()) {
            String value = this.userDropDown.getEditorText().trim();
            if (value.length() > 0) {
                connectionDetails.username = value;
            }
            value = new String(this.passwordField.getPassword());
            if (value.length() > 0) {
                connectionDetails.password = value;
            }
        }
        return (D)connectionDetails;
    }

    /**
     * Subclasses that return false get exactly what createData built, with no username or password
     * from the form.
     */
    protected boolean shouldCollectCredentials() {
        return true;
    }

    protected abstract D createData() throws AppException;

    @Override
    public void onConnectionResult(D details, ConnectionResponse connectionResponse, Exception exception) {
        // Clears the attempt marker before the base class handles the result, so any updateButtons
        // call it makes sees the button unselected.
        this.primaryButton.setSelected(false);
        super.onConnectionResult(details, connectionResponse, exception);
    }

    public static void setMode(int newMode) {
        ConnectionDialogBase.mode = newMode;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Example: mode 0 gives 58; mode 56, or any other non-zero mode, gives 0.
     */
    public static int getFlag() {
        if (ConnectionDialogBase.getMode() == 0) {
            return 58;
        }
        return 0;
    }

    static {
        // Builds the string table by unmasking the packed chunks.
        String[] table = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Runs at class load, before any instance exists, so getFlag returns 0 until layoutContent
        // changes the mode.
        setMode(56);
        char chunkLength = '\b';
        int offset = -1;
        if (packed.length() == 0) strings = table; else outer: while (true) {
            int seed = 88;
            offset++;
            // Each chunk starts one character after its length character, and the chunk length
            // comes from the character read at the previous offset.
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                int phaseCopy = phase;
                char[] chunkChars = chunk.toCharArray();
                int chunkSize = chunkChars.length;
                int position = 0;
                int limit = chunkSize;
                char[] buffer = chunkChars;
                int seedValue = seed;
                int scanned;
                if (chunkSize <= 1) {
                    scanned = 0;
                } else {
                    scanned = 1;
                }
                while (true) {
                    if (scanned != 0) {
                        int limitCopy = limit;
                        char[] bufferAlias = buffer;
                        int seedAlias = seedValue;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentPhase) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = table;
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\f';
                                    offset = -1;
                                    break;
                            }
                            seed = 15;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        scanned = 0;
                        continue;
                    }
                    int xorSeed = seedValue;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int seedBits = xorSeed;
                        char original = target[targetIndex];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 69;
                                break;
                            case 1:
                                mask = 85;
                                break;
                            case 2:
                                mask = 108;
                                break;
                            case 3:
                                mask = 93;
                                break;
                            case 4:
                                mask = 53;
                                break;
                            case 5:
                                mask = 17;
                                break;
                            default:
                                mask = 10;
                                break;
                        }
                        // Each character is XORed with the current seed and a mask picked by its
                        // position modulo 7. The decoded chunk is interned and stored in the next
                        // table slot.
                        output[outputIndex] = (char) (original ^ (seedBits ^ mask));
                        position++;
                        if (seedValue != 0) {
                            scanned = 1;
                            break;
                        }
                        xorSeed = seedValue;
                        target = buffer;
                        targetIndex = seedValue;
                    }
                }
            }
        }
    }
}
