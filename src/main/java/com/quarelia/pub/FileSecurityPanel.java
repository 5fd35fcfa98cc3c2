/*
 * Builds and drives a form of file security options: an owner lock, a file password with a
 * confirmation, an expiry sub-panel, a walled garden group list, a server permissions sub-panel
 * and a domains entry. initComponents creates the sections in that order. updateVisibility then
 * shows or hides each section from the flags of a LicenceGuard and from ComboBoxHelper.
 * refreshState adjusts the parts that depend on other controls, such as the confirmation row and
 * the owner lock note. loadSettings fills the controls from a FileSecuritySettings. buildSettings
 * reads back only the sections that are visible and switched on, so a hidden section leaves its
 * field at the settings object's default.
 */
package com.quarelia.pub;

import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.ComponentUtil;
import com.quarelia.DFPasswordField;
import com.quarelia.DelayedUpdatePasswordField;
import com.quarelia.FormPanel;
import com.quarelia.InitializationException;
import com.quarelia.ListComboBox;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

public class FileSecurityPanel extends FormPanel implements Callback4 {
	/**
	 * Handed on to the expiry sub-panel when that panel is built.
	 */
	private final FormatSettings settings;
	private JPanel ownerLockRow;
	private ThemedCheckBox ownerLockBox;
	private Component ownerLockSeparator;
	private JPanel ownerLockHeader;
	private Component ownerLockSpacer;
	private JPanel ownerLockNote;
	private JPanel filePasswordRow;
	private DFPasswordField filePasswordField;
	private JPanel confirmPasswordRow;
	private DelayedUpdatePasswordField confirmPasswordField;
	private JPanel filePasswordHeader;
	private Component filePasswordSeparator;
	private ConditionalPanelBase expiryPanel;
	private Component expirySeparator;
	private JPanel walledGardenRow;
	private ListComboBox walledGardenList;
	private JPanel walledGardenHeader;
	private Component walledGardenSeparator;
	private StartPagePanel serverPermsPanel;
	private Component serverPermsSeparator;
	private JPanel domainsRow;
	private ThemedCheckBox domainsBox;
	private BorderedPanel3 domainsField;
	private JPanel domainsPanel;
	private JPanel domainsHeader;

	public FileSecurityPanel(Callback4 owner, FormatSettings settings) {
		super(owner);
		this.settings = settings;
	}

	/**
	 * These are overridable hooks, and in this class each returns true. supportsOwnerLock decides
	 * whether initComponents sets a title. isPasswordSectionVisible also drives
	 * ServerPermissionsPanel.isOptional. usesDefaultComponent chooses the kind of spacer.
	 */
	protected boolean supportsOwnerLock() {
		return true;
	}

	protected boolean isPasswordSectionVisible() {
		return true;
	}

	protected boolean usesDefaultComponent() {
		return true;
	}

	private String formatLabel(String label) {
		if (isPasswordSectionVisible()) {
			return label + "";
		}
		return label;
	}

	@Override
	protected void initComponents() throws InitializationException {
		// The title is set only when the owner lock hook allows it, but the sections below are
		// built either way.
		if (supportsOwnerLock()) {
			setTitle(Messages.getMessage(strings[11]));
		}
		// The sections are built in this order, and most of them end with a createSpacer call, so
		// each separator follows its section. updateVisibility and refreshState use the fields
		// these builders assign.
		buildOwnerLockSection();
		buildFilePasswordSection();
		buildExpirySection();
		buildWalledGardenSection();
		buildServerPermsSection();
		buildDomainsSection();
	}

	@Override
	public Component createSpacer() {
		// When the hook returns false, every separator that the sections create is a placeholder
		// instead of the superclass spacer.
		if (!usesDefaultComponent()) {
			return createPlaceholder();
		}
		return super.createSpacer();
	}

	private void buildOwnerLockSection() {
		ownerLockBox = createCheckBox(Messages.getMessage(strings[15]));
		ownerLockRow = createRow(Messages.getMessage(strings[7]) + "", ownerLockBox);
		ownerLockHeader = createHeader(Messages.getMessage(strings[16]));
		ownerLockSpacer = createPlaceholder();
		// The note is drawn in dark red. refreshState shows it only while some sub-option is
		// enabled and the owner lock is unticked.
		ownerLockNote = createNote(Messages.getMessage(strings[4]), new Color(0x881111));
		ownerLockSeparator = createSpacer();

	}

	private void buildFilePasswordSection() {
		// The field is typed as DFPasswordField but built as a DelayedUpdatePasswordField, with
		// this panel as its callback.
		filePasswordField = new DelayedUpdatePasswordField(this, 0, 20);
		filePasswordRow = createRow(Messages.getMessage(strings[3]) + "", filePasswordField);
		filePasswordHeader = createHeader(Messages.getMessage(strings[9]));
		confirmPasswordField = new DelayedUpdatePasswordField(this);
		// The confirmation field takes the inherited updateDelay for its delayed updates.
		confirmPasswordField.setDelay(updateDelay);
		confirmPasswordRow = createInfoRow(Messages.getMessage(strings[5]) + "", confirmPasswordField);
		filePasswordSeparator = createSpacer();

	}

	private void buildExpirySection() throws InitializationException {
		// The expiry sub-panel receives this panel for its first two arguments, plus the stored
		// settings. setOwner and copySettingsFrom run before the panel is added under the
		// constraint taken from the strings table.
		expiryPanel = new ConditionalPanel(this, this, this.settings);
		expiryPanel.setOwner(this);
		expiryPanel.copySettingsFrom(this);
		add(expiryPanel, strings[1]);
		expirySeparator = createSpacer();

	}

	private void buildWalledGardenSection() {
		// The list is filled once, from ComboBoxHelper.getOptionsWithNone.
		walledGardenList = createListCombo(ComboBoxHelper.getOptionsWithNone().toArray());
		walledGardenRow = createRow(Messages.getMessage(strings[14]) + "", walledGardenList);
		walledGardenHeader = createHeader(Messages.getMessage(strings[12]));
		walledGardenSeparator = createSpacer();


	}

	private void buildServerPermsSection() throws InitializationException {
		// Set up the same way as the expiry panel: the owner is set and the settings are copied
		// before the panel is added to the layout.
		serverPermsPanel = new ServerPermissionsPanel(this, this);
		serverPermsPanel.setOwner(this);
		serverPermsPanel.copySettingsFrom(this);
		add(serverPermsPanel, strings[10]);
		serverPermsSeparator = createSpacer();


	}

	private void buildDomainsSection() {
		domainsBox = createCheckBox(Messages.getMessage(strings[13]));
		domainsRow = createRow(formatLabel(Messages.getMessage(strings[17])), domainsBox);
		domainsField = new BorderedPanel3(this);
		domainsPanel = createInfoRow(Messages.getMessage(strings[2]) + "", domainsField);
		domainsHeader = createHeader(Messages.getMessage(strings[0]));

	}

	/**
	 * Supplies the visibility source for updateVisibility. A subclass can override it to return a
	 * different LicenceGuard than the shared instance.
	 */
	protected LicenceGuard getVisibilityState() {
		return LicenceGuard.instance;
	}

	@Override
	protected void updateVisibility() {
		// Each flag of the guard controls one section. refreshState can hide the owner lock note
		// and spacer again. It also sets the domains panel from the checkbox, replacing the value
		// set here.
		final LicenceGuard vis = getVisibilityState();

		final boolean pending = vis.isPending();
		ownerLockRow.setVisible(pending);
		ownerLockHeader.setVisible(pending);
		ownerLockSpacer.setVisible(pending);
		ownerLockNote.setVisible(pending);
		if (ownerLockSeparator != null) ownerLockSeparator.setVisible(pending);

		final boolean validSession = vis.isSessionValid();
		filePasswordRow.setVisible(validSession);
		confirmPasswordRow.setVisible(validSession);
		filePasswordHeader.setVisible(validSession);
		if (filePasswordSeparator != null) filePasswordSeparator.setVisible(validSession);

		final boolean expiring = vis.isExpiring();
		expiryPanel.setVisible(expiring);
		if (expirySeparator != null) expirySeparator.setVisible(expiring);

		final boolean secured = vis.isSecured();
		domainsPanel.setVisible(secured);
		domainsRow.setVisible(secured);

		final boolean activeLicence = vis.isActiveLicence();
		serverPermsPanel.setVisible(activeLicence);
		if (serverPermsSeparator != null) serverPermsSeparator.setVisible(activeLicence);

		// The walled garden section depends on ComboBoxHelper, not on the guard.
		final boolean configured = ComboBoxHelper.isConfigured();
		walledGardenRow.setVisible(configured);
		walledGardenHeader.setVisible(configured);
		if (walledGardenSeparator != null) walledGardenSeparator.setVisible(configured);
	}

	@Override
	public void onShown() {
		// Any pending refresh runs before the superclass handles the panel being shown.
		if (isRefreshPending()) refresh();
		super.onShown();
	}

	@Override
	protected void refreshState() {
		super.refreshState();

		// Example: the owner lock row is visible, its box is unticked and a password is typed.
		// hasEnabledSubOptions then returns true, so the note and spacer show.
		final boolean enabled = hasEnabledSubOptions();
		ownerLockSpacer.setVisible(enabled);
		ownerLockNote.setVisible(enabled);

		// The confirmation row is enabled only while the password field holds characters.
		// Otherwise its text is cleared, so an old confirmation is never compared later.
		final boolean passSet = (filePasswordField.getPassword().length > 0);
		ComponentUtil.setEnabledRecursive((Component) confirmPasswordRow, passSet);
		if (!passSet) {
			confirmPasswordField.setText("");
		}

		expiryPanel.refresh();
		serverPermsPanel.refresh();

		// The domains text row and header follow the checkbox, replacing the visibility that
		// updateVisibility gave the row.
		domainsPanel.setVisible(domainsBox.isSelected());
		domainsHeader.setVisible(domainsBox.isSelected());
	}

	private boolean hasEnabledSubOptions() {
		// If the owner lock row is hidden or its box is ticked, the result is false. Otherwise it
		// is true as soon as any one section is enabled.
		if (!isOwnerLockVisible() || ownerLockBox.isSelected()) return false;
		if (hasFilePassword()) return true;
		if (isExpiryEnabled()) return true;
		if (isWalledGardenEnabled()) return true;
		if (isServerPermsEnabled()) return true;
		if (isDomainsEnabled()) return true;
		return false;
	}

	/**
	 * Fills every control, then recomputes section visibility and calls refresh, so the dependent
	 * state follows the new values.
	 */
	public final void loadSettings(FileSecuritySettings settings) {
		ownerLockBox.setSelected(settings.ownerLocked);
		// A null password leaves both fields as they were. A non-null one goes into both fields,
		// so the confirmation matches.
		if (settings.filePassword != null) {
			filePasswordField.setText(settings.filePassword);
			confirmPasswordField.setText(settings.filePassword);
		}
		expiryPanel.setSettings(settings.expiryConfig);
		ComboBoxHelper.selectItem(walledGardenList, settings.walledGardenGroup);
		serverPermsPanel.loadSettings(settings.serverPerms);

		// The box is ticked exactly when domains is non-null, and the text field gets an empty
		// string when it is null.
		domainsBox.setSelected(settings.domains != null);
		domainsField.setText(settings.domains == null ? "" : settings.domains);

		updateVisibility();

		refresh();
	}

	/** The settings that the panel shows, as {@link #buildSettings(boolean)} builds them. */
	public FileSecuritySettings getSettings(boolean validate) throws ValidationException {
		return buildSettings(validate);
	}

	/**
	 * Starts from a fresh FileSecuritySettings and fills only the sections whose check passes. For
	 * example, a hidden expiry panel leaves expiryConfig at its default.
	 */
	public FileSecuritySettings buildSettings(boolean validate) throws ValidationException {
		FileSecuritySettings settings = new FileSecuritySettings();

		if (isOwnerLockVisible()) {
			settings.ownerLocked = ownerLockBox.isSelected();
		}
		if (hasFilePassword()) {
			// Example: a password of two spaces passes hasFilePassword, trims to empty and is
			// stored as null.
			String pw = new String(filePasswordField.getPassword()).trim();
			settings.filePassword = (pw.length() == 0 ? null : pw);
		}
		if (isExpiryEnabled()) {
			settings.expiryConfig = expiryPanel.getSettings();
		}
		if (isWalledGardenEnabled()) {
			settings.walledGardenGroup = ComboBoxHelper.getSelectedText(walledGardenList);
		}
		if (isServerPermsEnabled()) {
			settings.serverPerms = serverPermsPanel.getSettings();
		}
		if (isDomainsEnabled()) {
			settings.domains = domainsField.getText().trim();
		}

		// Validation runs after the object is built. On failure the ValidationException propagates
		// and no settings are returned.
		if (validate) validateSettings();

		return settings;
	}

	private boolean isOwnerLockVisible() {
		return ownerLockRow.isVisible();
	}

	/**
	 * True only when the row is visible and at least one character has been typed.
	 */
	private boolean hasFilePassword() {
		return filePasswordRow.isVisible() && filePasswordField.getPassword().length > 0;
	}

	private boolean isExpiryEnabled() {
		return expiryPanel.isVisible() && expiryPanel.enabledBox.isSelected();
	}

	private boolean isWalledGardenEnabled() {
		// Requires the row to be visible, the item list to be non-empty and the selected text to
		// be non-null.
		return walledGardenRow.isVisible() && walledGardenList.getItems().size() > 0 && ComboBoxHelper.getSelectedText(walledGardenList) != null;
	}

	private boolean isServerPermsEnabled() {
		return serverPermsPanel.isVisible() && serverPermsPanel.enabledCheckBox.isSelected();
	}

	private boolean isDomainsEnabled() {
		return domainsRow.isVisible() && domainsBox.isSelected();
	}

	public void validateSettings() throws ValidationException {
		if (hasFilePassword()) {
			// The two untrimmed texts are compared, so "abc" against "abc " fails even though
			// buildSettings would store "abc".
			String pw1 = new String(filePasswordField.getPassword());
			String pw2 = new String(confirmPasswordField.getPassword());
			if(!pw1.equals(pw2)) throw new InvalidValueException(strings[6]);
		}

		if (isExpiryEnabled()) {
			expiryPanel.validateExpiry();
		}

		if (isServerPermsEnabled()) {
			serverPermsPanel.validateUrl();
		}

		// This checks the box alone, and rejects a ticked box with blank or whitespace-only text.
		if (domainsBox.isSelected() && domainsField.getText().trim().length() == 0) throw new InvalidValueException(strings[8]);
	}

	/**
	 * The class initializer sets this to a new one-element Bean array.
	 */
	private static Bean[] beanCache;

	public static void setBeanCache(Bean[] beanCache) {
		FileSecurityPanel.beanCache = beanCache;
	}

	public static Bean[] getBeanCache() {
		return beanCache;
	}

	/**
	 * Holds the message keys, exception texts and layout constraints used by the panel. The static
	 * initializer fills it, and each index is fixed by the order in which segments are decoded.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[18];
		Bean[] caches = new Bean[1];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first segment length is preset. Each later length is read from the character that
		// follows the previous segment.
		char segmentLength = '\u00c2';
		setBeanCache(caches);
		int key = 113;
		boolean secondPart = false;
		int index = -1;
		// Two encoded parts, each a run of length-prefixed segments XOR-decoded with the part's key
		if (dataLength > 0) while (true) {
			index++;
			char[] chars = data.substring(index, index + segmentLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask cycles with the character's position modulo 7 and is combined with the
				// part's key. Equal characters at different positions therefore map to different
				// results.
				switch (pos % 7) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 57;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 77;
					break;
				default:
					mask = 105;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Decoded segments fill the array in order and are interned.
			decoded[count++] = new String(chars).intern();
			index += segmentLength;
			if (index < dataLength) {
				segmentLength = data.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			// After the first part, decoding restarts on the second part with its own first length
			// and key. The loop ends after the second part.
			data = "";
			dataLength = data.length();
			segmentLength = 'J';
			key = 12;
			index = -1;
			secondPart = true;
		}
		strings = decoded;
	}
}
