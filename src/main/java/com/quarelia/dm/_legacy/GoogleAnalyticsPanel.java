/*
 * Edits the Google Analytics part of a crawl source's settings through an account sub-panel, an
 * "all profiles" check box with a profile list shown only when the box is unchecked, and a date
 * period. setConnection copies a CrawlSource's values into these widgets, and saveSettings writes
 * them back, rejecting an unchecked box with no profile picked. The panel registers itself as the
 * account panel's response handler, so each new connection response is stored in
 * connectionResponse and used to refill the profile list. The check-box handler and saveSettings
 * reuse that stored response. The other methods use widgets that initComponents creates, so it has
 * to run first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AppInfo;
import com.quarelia.ComponentException;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.FormPanel;
import com.quarelia.ResponseHandler;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValidationWarning;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Panel for editing Google Analytics connection settings (account, profiles, date period).
 */
@SuppressWarnings("serial")
class GoogleAnalyticsPanel extends FormPanel implements ResponseHandler<ConnectionDetails2, PlainCopyable> {

    /**
     * Latest connection response, set by setConnection and by handle; while it is null, unchecking
     * the box does not fill the profile list.
     */
    private PlainCopyable connectionResponse;

    private AccountPanel<ConnectionDetails2, PlainCopyable> accountPanel;
    private ThemedCheckBox allProfilesBox;
    private FormPanel profilesContainer;
    /**
     * Holds the profiles the user picks from; its items are replaced whenever setConnection is
     * called on it with the current details and response, or cleared in handle.
     */
    private Job2 profileList;
    private DateRangePanel2 datePeriodPanel;

    /**
     * Seven texts built once in the static block and read by index as message keys and as the
     * constraints passed to add.
     */
    private static final String[] strings;

    // Decodes the encrypted string table
    static {
        // Slots are filled in order through count, one per decoded chunk.
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk; each later length is read from the character that comes just
        // before its chunk.
        char chunkLength = '\u00a5';
        int offset = -1;
        if (data.length() == 0) strings = decoded;
        else outer: while (true) {
            int seed = 49;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int end = charCount;
                char[] target = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int endCopy = end;
                        char[] targetCopy = target;
                        int keyCopy = key;
                        end = endCopy;
                        if (endCopy <= index) {
                            String text = new String(target).intern();
                            int endAtStore = end;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = text;
                                    // Moves offset past the stored chunk; if more data remains,
                                    // the character there gives the next chunk length, otherwise
                                    // the table is published and decoding stops.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = ',';
                                    offset = -1;
                                    break;
                            }
                            seed = 9;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] source = target;
                    int position = index;
                    while (true) {
                        char[] output = source;
                        int outputIndex = position;
                        int mask = keyValue;
                        char original = source[position];
                        int salt;
                        // The salt cycles through seven values by character position, so equal
                        // input characters at different positions map to different outputs.
                        switch (index % 7) {
                            case 0:
                                salt = 83;
                                break;
                            case 1:
                                salt = 19;
                                break;
                            case 2:
                                salt = 13;
                                break;
                            case 3:
                                salt = 117;
                                break;
                            case 4:
                                salt = 40;
                                break;
                            case 5:
                                salt = 6;
                                break;
                            default:
                                salt = 6;
                                break;
                        }
                        // Each character is rewritten in place, XORed with the current key
                        // combined with the position's salt.
                        output[outputIndex] = (char) (original ^ (mask ^ salt));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        keyValue = key;
                        source = target;
                        position = key;
                    }
                }
            }
        }
    }

    /**
     * Only passes the parent on; the widgets are created later in initComponents.
     */
    GoogleAnalyticsPanel(SourcePanel parent) {
        super(parent);
    }

    @Override
    protected void initComponents() throws ComponentException {

        // Google Analytics account:
        accountPanel = new AccountPanel<>(this, true, AnalyticsApi.getScopes());
        accountPanel.setOwner(this);
        // Makes account changes arrive in handle, which keeps connectionResponse and the profile
        // list in step with the account.
        accountPanel.setResponseHandler(this);
        super.add(accountPanel, strings[6]);

        // Profiles:
        allProfilesBox = createCheckBox("");
        super.addRow(Messages.get(strings[4]) + "", allProfilesBox);
        setDescription(Messages.format(strings[0], new Object[]{AppInfo.getName()}));

        // The profile row sits in its own FormPanel so refreshLayout can hide it as one unit; its
        // events are forwarded to this panel's handlers.
        profilesContainer = new FormPanel(this);
        profilesContainer.addActionHandler(this);
        profilesContainer.addChangeListener(this);
        super.add(profilesContainer, strings[2]);
        profileList = new Job2(this);
        // Uses this panel's owner rather than the panel itself, unlike the account panel, whose
        // owner is this.
        profileList.setOwner(getOwner());
        profilesContainer.addRow(Messages.get(strings[3]) + "", profileList);

        // Date period:
        datePeriodPanel = new DateRangePanel2(this,
                Messages.get(strings[1]) + "",
                false, AnalyticsApi.getTimeZone(), EditMode.FIXED_HIDDEN, AnalyticsApi.getConfigValue());
        datePeriodPanel.addActionHandler(this);
        datePeriodPanel.addChangeListener(this);
        super.add(datePeriodPanel, strings[2]);
    }

    void setConnection(CrawlSource settings) {

        // API credentials & data:
        accountPanel.setConnection(settings.googleAnalyticsConnectionDetails, settings.googleAnalyticsConnectionResponse);
        // Kept so a later profile lookup or save can reuse it without a new request.
        this.connectionResponse = settings.googleAnalyticsConnectionResponse;

        // Profiles:
        if (settings.googleAnalyticsProfiles != null && settings.googleAnalyticsProfiles.length > 0) {
            allProfilesBox.setSelected(false);
            profileList.setSelection(Arrays.asList(settings.googleAnalyticsProfiles));
        }
        else {
            allProfilesBox.setSelected(true);
        }

        // Date period:
        datePeriodPanel.setPeriod(settings.googleAnalyticsDatePeriod);

        // Show:
        refresh();
    }

    @Override
    public void handle(ConnectionDetails2 connectionDetails, PlainCopyable newResponse) {
        this.connectionResponse = newResponse;
        // Both values are needed to query profiles; if either is null the list is emptied so
        // profiles from an earlier account do not linger.
        if (connectionDetails != null && newResponse != null) {
            profileList.setConnection(connectionDetails, newResponse);
        }
        else {
            profileList.setItems(new ArrayList<>()); // empty list
        }
        refresh();
        // Listeners are told after the layout is refreshed, so they see the updated visibility.
        fireChanged();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == allProfilesBox) {
            // Look up the list of available profiles when the check box is deselected
            if (!allProfilesBox.isSelected()) {
                ConnectionDetails2 connectionDetails;
                try {
                    // Throws ValidationException while the account is incomplete, in which case
                    // the list is left as is.
                    connectionDetails = accountPanel.getConnectionDetails();
                }
                catch (ValidationException w) {
                    // No connection configured yet, so there is nothing to look up
                    return;
                }
                if (connectionResponse == null) {
                    // No connection response available yet
                    return;
                }
                profileList.setConnection(connectionDetails, connectionResponse);
            }
            // Runs for both check and uncheck, so the container is shown or hidden to match the
            // box.
            refresh(); // show or hide the profile list as appropriate
        }
        // Always delegates, also for events from other sources such as the profile container and
        // date panel.
        super.actionPerformed(e);
    }

    @Override
    protected void refreshLayout() {
        super.refreshLayout();
        // Profiles are only chosen individually when the box is unchecked.
        profilesContainer.setVisible(!allProfilesBox.isSelected());
        // Refreshes the date panel's own layout along with this panel's.
        datePeriodPanel.refresh();
    }

    void saveSettings(CrawlSource settings) throws ValidationException {

        // The connection details and response are written before profile validation, so a rejected
        // save still leaves these two fields updated in settings.
        settings.googleAnalyticsConnectionDetails = accountPanel.getConnectionDetails();
        settings.googleAnalyticsConnectionResponse = connectionResponse;

        // Profiles:
        if (!allProfilesBox.isSelected()) {
            List<AnalyticsProfile> profiles = profileList.getSelected();
            // An unchecked box with nothing selected throws a warning; googleAnalyticsProfiles and
            // the date period are then not written.
            if (profiles.size() == 0) {
                throw new ValidationWarning(strings[5]);
            }
            settings.googleAnalyticsProfiles = profiles.toArray(new AnalyticsProfile[0]);
        }

        // Date period:
        settings.googleAnalyticsDatePeriod = datePeriodPanel.getDatePeriod();
    }

}
