/*
 * Holds a document's security options as a bean: password, owner lock, expiry warning,
 * walled-garden group, server permission info and domains. fromSettings reads them from an
 * ActionContext, showEditorDialog lets the user edit them in a modal dialog, and applyTo writes
 * them back section by section, each section gated by a LicenceGuard check, then optionally saves.
 * The EditorFactory overloads find the ActionContext window that shows the document and delegate
 * to the ActionContext versions. The equality, hashing and copy methods cover all six fields, and
 * copies duplicate the two nested beans. Dialog and error texts come from a message table built in
 * the static initializer.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.PropertyFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.actions.files.FileSubAction;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReport;
import com.quarelia.util.Logger2;
import com.quarelia.util.Messages;
import com.quarelia.ConfigDefaults;
import com.quarelia.DialogConstants;
import com.quarelia.ErrorDialogs;
import com.quarelia.BaseAction2;
import com.quarelia.Callback4;

import java.awt.Component;

@BeanType
@TypeInfo("FileSecuritySettings")
public class FileSecuritySettings extends Bean<FileSecuritySettings> {
	
	
	/**
	 * Null means no password; applyTo marks the password as applied only when this is non-null.
	 */
	public String filePassword;
	public boolean ownerLocked;
	/**
	 * Null means no expiry; applyTo turns null into clearExpiry when the licence allows expiry.
	 */
	public ExpiryWarning expiryConfig;
	/**
	 * When ComboBoxHelper reports restricted mode, applyTo rejects a null group with
	 * IllegalArgumentException.
	 */
	public String walledGardenGroup;
	public ServerPermissioningInfo serverPerms;
	/**
	 * Raw domains text, stored as given; applyTo enables domains only when it is non-null and not
	 * blank.
	 */
	public String domains;

	
	public FileSecuritySettings() {
		filePassword = null;
		ownerLocked = false;
		expiryConfig = null;
		walledGardenGroup = null;
		// Unlike the other fields, this starts as a default object, because applyTo reads
		// serverPerms.url and showWelcomePage without a null check.
		serverPerms = new ServerPermissioningInfo();
		domains = null;
	}
	
	/**
	 * Builds the bean from the context's current settings; a null context yields the constructor
	 * defaults.
	 */
	public static final FileSecuritySettings fromSettings(ActionContext context) {
		FileSecuritySettings result = new FileSecuritySettings();
		
		if (null == context) {
			// nothing to read: defaults
			return result;
		}

		// decode file password...
		if (context.hasFilePassword()) {
			// Only read when the context reports a password, so filePassword stays null otherwise.
			result.filePassword = context.getFileOptions().getPasswordHolder().getPassword();
		}
		
		// decode other settings...
		ActionSettings settings = context.getSettings();
		result.ownerLocked = context.getLicenceGuard().isSecured();
		result.serverPerms = new ServerPermissioningInfo(settings.getServerUrl(), settings.isShowWelcomePage());
		if (settings.hasExpiry()) {
			// Created only when the settings carry an expiry; otherwise expiryConfig stays null,
			// which applyTo turns back into a cleared expiry.
			ExpiryWarning expiryConfig = new ExpiryWarning(context.getWindowInfo().owner);
			result.expiryConfig = expiryConfig;
			expiryConfig.allowWithWarning = settings.isAllowWithWarning();
			expiryConfig.date = settings.getExpiryDate();
			expiryConfig.message = settings.getExpiryMessage();
			expiryConfig.requireServerTime = settings.isRequireServerTime();
		} else {
			//nothing
		}
		result.domains = (settings.hasDomains()) ? settings.getDomains() : null;

		result.walledGardenGroup = settings.getWalledGardenGroup();
		if (null == result.walledGardenGroup) {
			// A restricted setup with no saved group gets the first listed token, so the result
			// passes the null-group check in applyTo.
			if (ComboBoxHelper.isRestricted()) {
				// default to the first available group
				result.walledGardenGroup = ComboBoxHelper.splitTokens().get(0);
			}
		}
		
		// done
		return result;
	}
	
	private static final String[] strings;

	static {
		// the message table is stored encoded in two blocks, each entry prefixed by its length
		String[] decoded = new String[5];
		int count = 0;
		String[] blocks = {"", ""};
		int[] firstLengths = {'\u0015', '\u001b'};
		int[] keys = {60, 83};
		int[] mask = {36, 100, 78, 84, 5, 87, 74};
		for (int block = 0; block < blocks.length; block++) {
			String encoded = blocks[block];
			int entryLength = firstLengths[block];
			int pos = -1;
			while (true) {
				pos++;
				// Each entry spans entryLength characters starting at pos; the while loop walks
				// the block one entry at a time.
				char[] chars = encoded.substring(pos, pos + entryLength).toCharArray();
				int index = 0;
				do {
					// Each character is XORed with the block's key combined with a seven-value
					// mask chosen by the character's position within its entry.
					chars[index] = (char) (chars[index] ^ (keys[block] ^ mask[index % 7]));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += entryLength;
				if (pos >= encoded.length()) {
					break;
				}
				// The character right after an entry gives the next entry's length; the first
				// length of each block comes from firstLengths.
				entryLength = encoded.charAt(pos);
			}
		}
		strings = decoded;
	}

	/**
	 * Writes this bean into the context's settings. Everything is reset first, so any section
	 * whose licence check fails keeps its reset value. When doApply is false, the settings change
	 * but no save is made.
	 */
	public final void applyTo(ActionContext context, final boolean doApply) {

		// prepare...
		final boolean exportHasPriority = FileSubAction.isBothSources();
		final ActionSettings settings = context.getSettings();
		final LicenceGuard licence = context.getLicenceGuard();

		// initialise
		settings.reset();
		
		// update the file password...
		if (licence.isSessionValid()) {
			context.getFileOptions().getPasswordHolder().setPassword(this.filePassword);
			boolean pwApplied = (null != this.filePassword);
			// The applied flag is true only for a non-null password, so clearing the password also
			// clears the flag.
			context.setPasswordApplied(pwApplied);
		}
		
		// lock to the current owner, if required
		if (licence.isPending()) {
			licence.applyLicence(this.ownerLocked, strings[4]);
		}
		
		// remember the server perms (if any)
		if (licence.isActiveLicence()) {
			settings.setServerUrl(this.serverPerms.url);
			settings.setShowWelcomePage(this.serverPerms.showWelcomePage);
		} else {
			// already reset
		}

		// update the expiry settings...
		if (licence.isExpiring()) {
			if (null == expiryConfig) {
				settings.clearExpiry();
			} else {
				settings.setExpiry(expiryConfig.date, expiryConfig.requireServerTime, expiryConfig.allowWithWarning, expiryConfig.message);
				if (!exportHasPriority) {
					settings.clearExpiry();
				}
			}
		} else {
			// nothing - already reset
		}
		
		// update the domains...
		if (licence.allowsDomains()) {
			// Enabling tests the trimmed text but the untrimmed value is stored; for example "  "
			// trims to length 0, so domains are disabled while "  " is still saved.
			boolean enable = (null == this.domains) ? false : (this.domains.trim().length() > 0);
			settings.setDomainsEnabled(enable);
			settings.setDomains(this.domains);
		}

		// update the walled garden settings...
		if (ComboBoxHelper.isRestricted() && null == this.walledGardenGroup) {
			// Thrown after reset and the earlier sections have already changed the settings, but
			// before applyChanges, so nothing is saved.
			throw new IllegalArgumentException(strings[2]);
		} else {
			if (licence.isRunnable()) {
				settings.setWalledGardenGroup(this.walledGardenGroup);
			}
		}
		
		// save settings to job file...
		if (doApply) {
			context.applyChanges(true, true);
		}
		
		// and notify if need be
		boolean lockUnchanged = ownerLocked || new FileSecuritySettings().isEqualTo(this);
		// A notice is shown only when the owner lock is off and the bean differs from a freshly
		// constructed default.
		if (lockUnchanged) {
			// nothing to report
		} else {
			// notify the user
			Logger2.showNotice(Messages.get(strings[0]), Messages.get(strings[1]));
		}
		
		if (null == Bean.getRegistryInstance()) {
			FileSubAction.restore(!exportHasPriority);
		}
	}
	

	public static final FileSecuritySettings showEditor(Component owner, ActionContext context) {
		// The dialog starts from the settings currently held by the context. A null context fails
		// at getLicenceGuard, even though fromSettings accepts null.
		return showEditorDialog(owner, context, null, FileSecuritySettings.fromSettings(context), context.getLicenceGuard());
	}

	/** The settings of the document, read from the window that shows it (see {@link #fromSettings(ActionContext)}); defaults where it is shown in none. */
	public static final FileSecuritySettings fromSettings(EditorFactory editor) {
		return fromSettings(windowOf(editor));
	}

	/** Edits the settings of the document in the window that shows it, else in the owner's window (see {@link #showEditor(Component, ActionContext)}). */
	public static final FileSecuritySettings showEditor(Component owner, EditorFactory editor) {
		ActionContext context = windowOf(editor);
		if (context == null) {
			// Falls back to the owner itself or its nearest ActionContext ancestor; context can
			// still be null here.
			context = owner instanceof ActionContext ? (ActionContext) owner : (ActionContext) javax.swing.SwingUtilities.getAncestorOfClass(ActionContext.class, owner);
		}
		return showEditor(owner, context);
	}

	/** Applies the settings to the document through the window that shows it (see {@link #applyTo(ActionContext, boolean)}). */
	public final void applyTo(EditorFactory editor, final boolean doApply) {
		applyTo(windowOf(editor), doApply);
	}

	/** The window that shows the document; null where it is shown in none. */
	private static ActionContext windowOf(EditorFactory editor) {
		final java.awt.Window window = editor == null ? null : editor.getWindow();
		return window instanceof ActionContext ? (ActionContext) window : null;
	}

	/**
	 * Returns the edited settings, or null when the user leaves with any button but OK, when
	 * buildSettings reports a ContextException, or when a ConfigDefaults error is caught and
	 * reported. The current bean is only loaded into the panel, and the returned bean comes from
	 * buildSettings.
	 */
	public static final FileSecuritySettings showEditorDialog(Component owner, ActionContext context, Callback4 loginAction, FileSecuritySettings current, LicenceGuard licence) {

		try {
			// create the panels...
			FileSecurityPanel panel = new FileSecurityPanelDialog(loginAction, context.getWindowInfo(), licence);
			panel.attachTo(owner);
			panel.loadSettings(current);

			// create buttons...
			EditorAccessory defaultAction = new EditorAccessory(DialogConstants.OK, DialogConstants.CANCEL, true, false, panel, owner);
			BaseAction2 helpAction = new BaseAction2(DialogConstants.HELP);

			// create the dialog box...
			final BaseAction2[] buttons = new BaseAction2[]{defaultAction, helpAction};
			final String title = Messages.get(strings[3]);

			// process the result...
			if ( ErrorDialogs.showDialog(owner, title, panel, buttons) != defaultAction ) {
				return null;
			}

			// validate user input
			try {
				return panel.buildSettings(false);
			} catch (final ContextException err) {
				// error already reported
				return null;
			}

		} catch (ConfigDefaults err) {
			ErrorReport.report(err);
			return null;
		}
	}

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, PropertyFilter filterForNested) {
		FileSecuritySettings other = (FileSecuritySettings) obj;
		if (filePassword != other.filePassword
				&& (filePassword == null || other.filePassword == null || !filePassword.equals(other.filePassword))) {
			return false;
		}
		if (ownerLocked != other.ownerLocked) {
			return false;
		}
		if (expiryConfig != other.expiryConfig
				&& (expiryConfig == null || other.expiryConfig == null
						|| !BeanUtils3.nestedEquals(expiryConfig, other.expiryConfig, filterForNested))) {
			return false;
		}
		if (walledGardenGroup != other.walledGardenGroup
				&& (walledGardenGroup == null || other.walledGardenGroup == null || !walledGardenGroup.equals(other.walledGardenGroup))) {
			return false;
		}
		if (serverPerms != other.serverPerms
				&& (serverPerms == null || other.serverPerms == null
						|| !BeanUtils3.nestedEquals(serverPerms, other.serverPerms, filterForNested))) {
			return false;
		}
		if (domains != other.domains
				&& (domains == null || other.domains == null || !domains.equals(other.domains))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		FileSecuritySettings other = (FileSecuritySettings) obj;
		if (filePassword != other.filePassword
				&& (filePassword == null || other.filePassword == null || !filePassword.equals(other.filePassword))) {
			return false;
		}
		if (ownerLocked != other.ownerLocked) {
			return false;
		}
		if (expiryConfig != other.expiryConfig
				&& (expiryConfig == null || other.expiryConfig == null
						|| !expiryConfig.contentEquals((Bean) other.expiryConfig))) {
			return false;
		}
		if (walledGardenGroup != other.walledGardenGroup
				&& (walledGardenGroup == null || other.walledGardenGroup == null || !walledGardenGroup.equals(other.walledGardenGroup))) {
			return false;
		}
		if (serverPerms != other.serverPerms
				&& (serverPerms == null || other.serverPerms == null
						|| !serverPerms.contentEquals((Bean) other.serverPerms))) {
			return false;
		}
		if (domains != other.domains
				&& (domains == null || other.domains == null || !domains.equals(other.domains))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean exportHasPriority = FileSubAction.isBothSources();
		int result = 1;
		result = result * 31 + (filePassword == null ? 0 : filePassword.hashCode());
		result = result * 31 + (ownerLocked ? 1231 : 1237);
		result = result * 31 + (expiryConfig == null ? 0 : expiryConfig.hashCode());
		result = result * 31 + (walledGardenGroup == null ? 0 : walledGardenGroup.hashCode());
		result = result * 31 + (serverPerms == null ? 0 : serverPerms.hashCode());
		result = result * 31 + (domains == null ? 0 : domains.hashCode());
		if (!exportHasPriority) {
			Bean.setNameTable(new String[2]);
		}
		return result;
	}

	/**
	 * Strings are shared, and the expiry and server-permission beans are duplicated through their
	 * copy constructors, so changing a nested bean in the copy leaves the source unchanged.
	 */
	public FileSecuritySettings(FileSecuritySettings copyFrom, CopyMarker marker) {
		filePassword = copyFrom.filePassword;
		ownerLocked = copyFrom.ownerLocked;
		expiryConfig = copyFrom.expiryConfig == null ? null : new ExpiryWarning(copyFrom.expiryConfig, null);
		walledGardenGroup = copyFrom.walledGardenGroup;
		serverPerms = copyFrom.serverPerms == null ? null : new ServerPermissioningInfo(copyFrom.serverPerms, null);
		domains = copyFrom.domains;
	}

	@MethodAnnotation
	protected void assign(FileSecuritySettings copyFrom) {
		filePassword = copyFrom.filePassword;
		ownerLocked = copyFrom.ownerLocked;
		expiryConfig = copyFrom.expiryConfig == null ? null : new ExpiryWarning(copyFrom.expiryConfig, null);
		walledGardenGroup = copyFrom.walledGardenGroup;
		serverPerms = copyFrom.serverPerms == null ? null : new ServerPermissioningInfo(copyFrom.serverPerms, null);
		domains = copyFrom.domains;
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		// Returns a copy made through the copy constructor, with nested beans duplicated.
		return new FileSecuritySettings(this, null);
	}
}
