/*
 * Holds a file's security settings as a bean and applies them. The settings are owner lock, domain
 * list, password, walled garden group, expiry, server permissioning URL and welcome-page flag.
 * applyValue copies the fields into a FileSecuritySettings that is loaded into a
 * FileSecurityPanel. matchesValue checks the panel's content, and applyModel copies it back into a
 * SecureFile. execute pushes the stored settings through the EditorFactory's licence guard and
 * security options, one step at a time, printing a line per step. Comparison and hashing cover the
 * same fields, and all message text comes from a string table built when the class loads.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.util.FormatSettings;
import com.quarelia.DefaultsException;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentEditor;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.ExpiryWarning;
import com.quarelia.pub.FileSecuritySettings;
import com.quarelia.pub.FileSecurityPanel;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException1;
import com.quarelia.util.FlagException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ErrorInfo;

import java.io.PrintWriter;
import java.util.ArrayList;

public class SecureFile extends FileSubAction implements ComponentEditor<SecureFile, FileSecurityPanel> {
	/**
	 * Defaults to true, so a new instance asks execute to apply an owner lock unless this is
	 * cleared.
	 */
	public boolean lockData = true;
	/**
	 * The domainName values are joined in list order whenever the domains are passed on; an empty
	 * list is treated as no domain restriction.
	 */
	public ArrayList<DomainEntry> restrictToDomains;
	/**
	 * execute applies this only when it is non-null and non-blank after trimming.
	 */
	@FieldTagOne
	public String addPassword;
	public String walledGardenGroup;
	public ExpiryWarning expiryConfig;

	public String serverPermissioning;
	public boolean serverPermissioningShowWelcomePage;
	/**
	 * Filled once by the static initialiser; the methods read indices 0 to 23.
	 */
	private static final String[] strings;

	/**
	 * Every optional setting starts null and the welcome-page flag starts false, while lockData
	 * keeps its initializer value of true.
	 */
	public SecureFile() {
		this.restrictToDomains = new ArrayList<DomainEntry>();
		this.addPassword = null;
		this.walledGardenGroup = null;
		this.expiryConfig = null;
		this.serverPermissioning = null;
		this.serverPermissioningShowWelcomePage = false;
	}

	@Override
	public FileSecurityPanel createComponent() {
		// The panel is bound to this instance and uses the system's current format settings; the
		// second argument is passed as null.
		return new SecureFileWrapper(this, null, FormatSettings.systemCurrent());
	}

	@Override
	public void applyValue(final FileSecurityPanel panel, final BeanEditorPanel editor) {
		try {
			panel.setOwnerEditor(editor);
			final FileSecuritySettings settings = new FileSecuritySettings();
			settings.ownerLocked = this.lockData;
			settings.filePassword = this.addPassword;
			settings.expiryConfig = this.expiryConfig;
			settings.walledGardenGroup = this.walledGardenGroup;
			settings.serverPerms.url = this.serverPermissioning;
			settings.serverPerms.showWelcomePage = this.serverPermissioningShowWelcomePage;
			// If the list is empty, s stays null, so the panel receives no domain value at all
			// rather than a string.
			String s = null;
			for (final DomainEntry entry : this.restrictToDomains) {
				if (s == null) {
					s = entry.domainName;
				} else {
					s = s + "" + entry.domainName;
				}
			}
			settings.domains = s;
			panel.loadSettings(settings);
		} catch (final DefaultsException ex) {
			ErrorReporter2.report(ex);
		}
	}

	@Override
	public boolean matchesValue(final BeanEditorPanel sourceEditor, final FileSecurityPanel newValue) {
		try {
			final FileSecuritySettings settings = newValue.buildSettings(true);
			if (!settings.ownerLocked &&
					settings.expiryConfig == null && settings.domains == null &&
					settings.filePassword == null && settings.serverPerms.url == null) {
				if (settings.walledGardenGroup == null) {
					throw new FlagException(SecureFile.strings[11]);
				}
			}
			return true;
		} catch (final LocalizedException1 ex) {
			ErrorInfo.show(sourceEditor, ex);
			return false;
		}
	}

	@Override
	public void applyModel(final FileSecurityPanel panel, final SecureFile file) {
		FileSecuritySettings build;
		try {
			build = panel.buildSettings(true);
		} catch (final LocalizedException1 ex) {
			throw new LocalizedException2(ex.getMessage());
		}
		file.lockData = build.ownerLocked;
		file.addPassword = build.filePassword;
		file.expiryConfig = build.expiryConfig;
		file.walledGardenGroup = build.walledGardenGroup;
		file.serverPermissioning = build.serverPerms.url;
		file.serverPermissioningShowWelcomePage = build.serverPerms.showWelcomePage;
		final String domains = build.domains;
		// Each piece of the split string becomes a new DomainEntry appended to the file's current
		// list, in split order.
		if (build.domains != null) {
			for (final String value : domains.split("")) {
				final DomainEntry item = new DomainEntry();
				item.domainName = value;
				file.restrictToDomains.add(item);
			}
		}
	}

	@Override
	public void execute(final PrintWriter printWriter, final PrintWriter printWriter2, final EditorFactory editorFactory) throws Exception {
		final LicenceGuard licenceGuard = editorFactory.getLicenceGuard();
		if (licenceGuard.isOnline()) {
			editorFactory.getSecurityOptions().refresh();
			// Locking needs isPending, and this is tested before any licence is applied or
			// removed.
			if (this.lockData && !licenceGuard.isPending()) {
				throw new LocalizedException2(SecureFile.strings[22]);
			}
			// With the lock on, an existing licence is left alone and only reported; otherwise
			// applyLicence(true, ...) is called. With the lock off, an existing licence is removed
			// through applyLicence(false, null).
			if (this.lockData) {
				if (licenceGuard.hasLicence()) {
					printWriter.println(SecureFile.strings[19]);
				} else {
					editorFactory.getLicenceGuard().applyLicence(true, SecureFile.strings[16]);
					printWriter.println(SecureFile.strings[15]);
				}
			} else if (licenceGuard.hasLicence()) {
				licenceGuard.applyLicence(false, null);
				printWriter.println(SecureFile.strings[21]);
			} else {
				printWriter.println(SecureFile.strings[4]);
			}
			// A configured expiry needs isExpiring and passes all four ExpiryWarning values. With
			// no expiry, the security options are reset only if they are enabled.
			if (this.expiryConfig != null) {
				if (licenceGuard.isExpiring()) {
					editorFactory.getSecurityOptions().applyExpiry(this.expiryConfig.date, this.expiryConfig.requireServerTime, this.expiryConfig.allowWithWarning, this.expiryConfig.message);
					printWriter.println(SecureFile.strings[6]);
				} else {
					throw new LocalizedException2(SecureFile.strings[9]);
				}
			} else if (editorFactory.getSecurityOptions().isEnabled()) {
				editorFactory.getSecurityOptions().reset();
				printWriter.println(SecureFile.strings[18]);
			} else {
				printWriter.println(SecureFile.strings[20]);
			}
			// Joined the same way as in applyValue. A null result switches domain restriction off
			// instead of storing an empty value.
			String s = null;
			for (final DomainEntry entry : this.restrictToDomains) {
				if (s == null) {
					s = entry.domainName;
				} else {
					s = s + "" + entry.domainName;
				}
			}
			if (s != null) {
				if (licenceGuard.isSecured()) {
					editorFactory.getSecurityOptions().setDomains(s);
					editorFactory.getSecurityOptions().setDomainsEnabled(true);
					printWriter.println(SecureFile.strings[0] + s);
				} else {
					throw new LocalizedException2(SecureFile.strings[9]);
				}
			} else {
				editorFactory.getSecurityOptions().setDomainsEnabled(false);
				printWriter.println(SecureFile.strings[3]);
			}
			// The trimmed value is used both for the blank test and for storing. For example, " pw
			// " stores "pw", and "   " prints strings[23] as if no password were set.
			if (this.addPassword != null && this.addPassword.trim().length() > 0) {
				if (licenceGuard.isSessionValid()) {
					editorFactory.getPasswordPanel().getPasswordField().setPassword(this.addPassword.trim());
					editorFactory.setPasswordSet(true);
					printWriter.println(SecureFile.strings[8]);
				} else {
					throw new LocalizedException2(SecureFile.strings[9]);
				}
			} else {
				printWriter.println(SecureFile.strings[23]);
			}
			// Same trim rule as the password. The welcome-page flag is applied only together with
			// a non-blank URL.
			if (this.serverPermissioning != null && this.serverPermissioning.trim().length() > 0) {
				if (editorFactory.getLicenceGuard().isActiveLicence()) {
					editorFactory.getSecurityOptions().setServerPermissioning(this.serverPermissioning.trim());
					editorFactory.getSecurityOptions().setServerWelcomePage(this.serverPermissioningShowWelcomePage);
					printWriter.println(SecureFile.strings[7]);
				} else {
					throw new LocalizedException2(SecureFile.strings[9]);
				}
			} else {
				printWriter.println(SecureFile.strings[14]);
			}
			if (this.walledGardenGroup != null) {
				// This check uses the static LicenceGuard.instance rather than the guard from
				// editorFactory, and its failure message is strings[12] rather than strings[9].
				if (LicenceGuard.instance.isRunnable()) {
					editorFactory.getSecurityOptions().setWalledGardenGroup(this.walledGardenGroup);
					printWriter.println(SecureFile.strings[10] + this.walledGardenGroup + "");
				} else {
					throw new LocalizedException2(SecureFile.strings[12]);
				}
			} else {
				printWriter.println(SecureFile.strings[1]);
			}
		} else {
			throw new LocalizedException2(SecureFile.strings[2]);
		}
	}

	@Override
	public void addDefaultAction(final FileAction action) {
		final SecureFile secureFile = new SecureFile();
		secureFile.actionName = "";
		secureFile.addPassword = SecureFile.strings[13];
		secureFile.expiryConfig = new ExpiryWarning();
		final DomainEntry domainEntry = new DomainEntry();
		domainEntry.domainName = SecureFile.strings[5];
		secureFile.restrictToDomains.add(domainEntry);
		secureFile.lockData = true;
		secureFile.serverPermissioningShowWelcomePage = true;
		secureFile.walledGardenGroup = SecureFile.strings[17];
		action.subActions.add(secureFile);
	}

	@Override
	@MethodAnnotation
	public boolean matchesFiltered(final Bean bean, final NullResultPolicy filterForNested) {
		// Returns false at the first difference, starting with the superclass fields. Two fields
		// count as equal if they are the same reference or both null. Domain lists must also share
		// a runtime class before BeanUtils3 compares them with the filter. It differs from
		// equalsSettings only in passing filterForNested to the nested comparisons and using
		// compareFieldsFiltered for the expiry.
		if (!super.matchesFiltered(bean, filterForNested)) {
			return false;
		}
		// If the superclass check lets a different type through, this cast throws
		// ClassCastException.
		final SecureFile secureFile = (SecureFile) bean;
		if (this.lockData != secureFile.lockData) {
			return false;
		}
		if (this.restrictToDomains != secureFile.restrictToDomains) {
			if (this.restrictToDomains == null) {
				return false;
			}
			if (secureFile.restrictToDomains == null) {
				return false;
			}
			if (this.restrictToDomains.getClass() != secureFile.restrictToDomains.getClass()) {
				return false;
			}
			if (!BeanUtils3.getField(this.restrictToDomains, secureFile.restrictToDomains, filterForNested)) {
				return false;
			}
		}
		if (this.addPassword != secureFile.addPassword) {
			if (this.addPassword == null) {
				return false;
			}
			if (secureFile.addPassword == null) {
				return false;
			}
			if (!this.addPassword.equals(secureFile.addPassword)) {
				return false;
			}
		}
		if (this.walledGardenGroup != secureFile.walledGardenGroup) {
			if (this.walledGardenGroup == null) {
				return false;
			}
			if (secureFile.walledGardenGroup == null) {
				return false;
			}
			if (!this.walledGardenGroup.equals(secureFile.walledGardenGroup)) {
				return false;
			}
		}
		if (this.expiryConfig != secureFile.expiryConfig) {
			if (this.expiryConfig == null) {
				return false;
			}
			if (secureFile.expiryConfig == null) {
				return false;
			}
			if (!BeanUtils3.compareFieldsFiltered(this.expiryConfig, secureFile.expiryConfig, filterForNested)) {
				return false;
			}
		}
		if (this.serverPermissioning != secureFile.serverPermissioning) {
			if (this.serverPermissioning == null) {
				return false;
			}
			if (secureFile.serverPermissioning == null) {
				return false;
			}
			if (!this.serverPermissioning.equals(secureFile.serverPermissioning)) {
				return false;
			}
		}
		return this.serverPermissioningShowWelcomePage == secureFile.serverPermissioningShowWelcomePage;
	}

	@Override
	@MethodAnnotation
	public boolean equalsSettings(final Bean bean) {
		// Same field-by-field order and null rules as matchesFiltered, but it uses unfiltered
		// nested comparison and equalsBean for the expiry.
		if (!super.equalsSettings(bean)) {
			return false;
		}
		final SecureFile secureFile = (SecureFile) bean;
		if (this.lockData != secureFile.lockData) {
			return false;
		}
		if (this.restrictToDomains != secureFile.restrictToDomains) {
			if (this.restrictToDomains == null) {
				return false;
			}
			if (secureFile.restrictToDomains == null) {
				return false;
			}
			if (this.restrictToDomains.getClass() != secureFile.restrictToDomains.getClass()) {
				return false;
			}
			if (!BeanUtils3.getField(this.restrictToDomains, secureFile.restrictToDomains)) {
				return false;
			}
		}
		if (this.addPassword != secureFile.addPassword) {
			if (this.addPassword == null) {
				return false;
			}
			if (secureFile.addPassword == null) {
				return false;
			}
			if (!this.addPassword.equals(secureFile.addPassword)) {
				return false;
			}
		}
		if (this.walledGardenGroup != secureFile.walledGardenGroup) {
			if (this.walledGardenGroup == null) {
				return false;
			}
			if (secureFile.walledGardenGroup == null) {
				return false;
			}
			if (!this.walledGardenGroup.equals(secureFile.walledGardenGroup)) {
				return false;
			}
		}
		if (this.expiryConfig != secureFile.expiryConfig) {
			if (this.expiryConfig == null) {
				return false;
			}
			if (secureFile.expiryConfig == null) {
				return false;
			}
			if (!this.expiryConfig.equalsBean(secureFile.expiryConfig)) {
				return false;
			}
		}
		if (this.serverPermissioning != secureFile.serverPermissioning) {
			if (this.serverPermissioning == null) {
				return false;
			}
			if (secureFile.serverPermissioning == null) {
				return false;
			}
			if (!this.serverPermissioning.equals(secureFile.serverPermissioning)) {
				return false;
			}
		}
		return this.serverPermissioningShowWelcomePage == secureFile.serverPermissioningShowWelcomePage;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds the superclass hash and the seven fields with multiplier 31. Booleans map to 1231
		// or 1237, as Boolean.hashCode does, and null maps to 0. These are the fields
		// equalsSettings compares, so two beans that compare equal, with equal superclass hashes,
		// hash alike.
		final int n = 31 * (31 * (31 * (31 * (31 * (31 * (31 * super.hashCode() + (this.lockData ? 1231 : 1237)) + ((this.restrictToDomains == null) ? 0 : this.restrictToDomains.hashCode())) + ((this.addPassword == null) ? 0 : this.addPassword.hashCode())) + ((this.walledGardenGroup == null) ? 0 : this.walledGardenGroup.hashCode())) + ((this.expiryConfig == null) ? 0 : this.expiryConfig.hashCode())) + ((this.serverPermissioning == null) ? 0 : this.serverPermissioning.hashCode())) + (this.serverPermissioningShowWelcomePage ? 1231 : 1237);
		Bean.getRegistry();
		return n;
	}

	static {
		// Decodes the string table from two packed segments; each entry is preceded by its length
		final String[] decoded = new String[24];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0013';
		int index = -1;
		int key = 70;
		boolean lastSegment = false;
		if (packed.length() != 0) while (true) {
			index++;
			final char[] chars = packed.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
					case 0: {
						mask = 38;
						break;
					}
					case 1: {
						mask = 46;
						break;
					}
					case 2: {
						mask = 123;
						break;
					}
					case 3: {
						mask = 23;
						break;
					}
					case 4: {
						mask = 61;
						break;
					}
					case 5: {
						mask = 84;
						break;
					}
					default: {
						mask = 4;
						break;
					}
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += partLength;
			if (index < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (lastSegment) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\f';
			index = -1;
			key = 6;
			lastSegment = true;
		}
		// The table is published only after the loop ends.
		strings = decoded;
	}
}
