package com.quarelia.pub;

/**
 * The security settings of a document as the file security dialog reads and writes them: its server permissioning,
 * expiry, domains and walled garden group. They are those of the document's {@link EditorFactory.SecurityOptions},
 * so each change is kept in the document at once.
 */
public class ActionSettings {

	private final EditorFactory.SecurityOptions options;

	public ActionSettings(final EditorFactory.SecurityOptions options) {
		this.options = options;
	}

	/** Clears all the settings: server permissioning, expiry, domains and walled garden group. */
	public void reset() {
		this.options.reset();
		this.options.setServerPermissioning(null);
		this.options.setServerWelcomePage(false);
		this.options.setDomainsEnabled(false);
		this.options.setDomains(null);
		this.options.setWalledGardenGroup(null);
	}

	public String getServerUrl() {
		return this.options.getServerPermissioning();
	}

	public void setServerUrl(final String url) {
		this.options.setServerPermissioning(url);
	}

	public boolean isShowWelcomePage() {
		return this.options.isServerWelcomePage();
	}

	public void setShowWelcomePage(final Boolean show) {
		this.options.setServerWelcomePage(Boolean.TRUE.equals(show));
	}

	public boolean hasExpiry() {
		return this.options.isEnabled();
	}

	public long getExpiryDate() {
		return this.options.getExpiryDate();
	}

	public boolean isRequireServerTime() {
		return this.options.isRequireServerTime();
	}

	public boolean isAllowWithWarning() {
		return this.options.isAllowWithWarning();
	}

	public String getExpiryMessage() {
		return this.options.getExpiryMessage();
	}

	public void setExpiry(final long date, final boolean requireServerTime, final boolean allowWithWarning, final String message) {
		this.options.applyExpiry(date, requireServerTime, allowWithWarning, message);
	}

	public void clearExpiry() {
		this.options.reset();
	}

	public boolean hasDomains() {
		return this.options.isDomainsEnabled();
	}

	public String getDomains() {
		return this.options.getDomains();
	}

	public void setDomains(final String domains) {
		this.options.setDomains(domains);
	}

	public void setDomainsEnabled(final boolean enabled) {
		this.options.setDomainsEnabled(enabled);
	}

	public String getWalledGardenGroup() {
		return this.options.getWalledGardenGroup();
	}

	public void setWalledGardenGroup(final String group) {
		this.options.setWalledGardenGroup(group);
	}
}
