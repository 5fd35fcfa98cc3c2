package com.quarelia.pub;

import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.DateMode;
import com.quarelia.DatePicker;
import com.quarelia.FormException;
import com.quarelia.FormPanel;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.util.Date;

import javax.swing.JPanel;

/**
 * The expiry section of a file's security options: a check box that turns the expiry on, and the
 * {@link ExpiryWarning} that it edits (the date, whether the server's time is required, whether the file may
 * still be opened with a warning, and the message shown). The sibling of {@link StartPagePanel}.
 */
abstract class ConditionalPanelBase extends FormPanel {

    /** Turns the expiry on. */
    ThemedCheckBox enabledBox;

    private DatePicker dateField;
    private JPanel datePanel;
    private ThemedCheckBox serverTimeBox;
    private JPanel serverTimePanel;
    private ThemedCheckBox warningBox;
    private JPanel warningPanel;
    private BorderedPanel3 messageField;
    private JPanel messagePanel;

    /** The locale and time zone of the expiry date. */
    private final FormatSettings format;

    /** The settings shown until the panel is built. */
    private ExpiryWarning pending;

    /**
     * The message keys of the labels. They are among the product's hidden strings, whose packed text is empty
     * here, so the entries are left unset, as in {@link StartPagePanel}.
     */
    private static final String[] strings = new String[7];

    ConditionalPanelBase(Callback4 callback, FormatSettings format) {
        super(callback);
        this.format = format;
    }

    /** Whether the section is shown as one of several active options (its rows are then marked). */
    protected boolean isActive() {
        return false;
    }

    private String decorate(String s) {
        if (isActive()) {
            return s + "";
        }
        return s;
    }

    @Override
    protected void initComponents() throws FormException {
        enabledBox = createCheckBox();
        addCheckBoxRow(decorate(Messages.get(strings[0])), enabledBox);
        dateField = new DatePicker(this, DateMode.DATE_ONLY, format.timeZone);
        datePanel = addLabeled(decorate(Messages.get(strings[1])), dateField);
        serverTimeBox = createCheckBox(Messages.get(strings[2]));
        serverTimePanel = addLabeled(decorate(Messages.get(strings[3])), serverTimeBox);
        warningBox = createCheckBox(Messages.get(strings[4]));
        warningPanel = addLabeled(decorate(Messages.get(strings[5])), warningBox);
        messageField = new BorderedPanel3(this);
        messagePanel = addLabeled(decorate(Messages.get(strings[6])), messageField);
        if (pending != null) {
            show(pending);
            pending = null;
        }
        fireStateChanged();
    }

    @Override
    public void activate() {
        fireStateChanged();
        super.activate();
    }

    @Override
    protected void updateState() {
        super.updateState();
        if (enabledBox == null) {
            return;
        }
        boolean visible = enabledBox.isSelected();
        datePanel.setVisible(visible);
        serverTimePanel.setVisible(visible);
        warningPanel.setVisible(visible);
        messagePanel.setVisible(visible);
    }

    /** Shows the settings; null turns the expiry off. */
    public void setSettings(ExpiryWarning settings) {
        if (enabledBox == null) {
            pending = settings;
            return;
        }
        show(settings);
        refresh();
    }

    private void show(ExpiryWarning settings) {
        enabledBox.setSelected(settings != null);
        ExpiryWarning shown = settings != null ? settings : new ExpiryWarning(format.timeZone);
        dateField.setDate(new Date(shown.date));
        serverTimeBox.setSelected(shown.requireServerTime);
        warningBox.setSelected(shown.allowWithWarning);
        messageField.setText(shown.message == null ? "" : shown.message);
    }

    /** The settings that the panel shows. */
    public ExpiryWarning getSettings() {
        if (enabledBox == null) {
            return pending;
        }
        ExpiryWarning settings = new ExpiryWarning();
        settings.date = dateField.getDate().getTime();
        settings.requireServerTime = serverTimeBox.isSelected();
        settings.allowWithWarning = warningBox.isSelected();
        String message = messageField.getText().trim();
        settings.message = message.length() == 0 ? null : message;
        return settings;
    }

    /** Checks that the expiry date is complete. */
    public void validateExpiry() throws ValidationException {
        try {
            dateField.getDate();
        } catch (InvalidInputException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
