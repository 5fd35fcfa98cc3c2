package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ExpiryWarning;
import com.quarelia.util.res.Resource;

/**
 * The export settings stored with a file written for the viewer: how its view is configured, how it refreshes,
 * its locks and permissioning server, and its expiry.
 */
public class OmniExportConfig extends Bean {

	/** 1 the target file's configuration, 2 the default one, 3 a template file's, 4 the current file's. */
	public int viewConfigType;
	public String templateFilePath;
	/** Binds {@link #templateFilePath} to the template's resource. */
	public final transient TemplatePathBinding templateFile = new TemplatePathBinding(this, Boolean.FALSE);
	public boolean preserveTemplateFieldFormattingAndFormulas;
	public boolean convertFormulasToStaticValues;
	public String domains;
	public boolean keepLinkAndHistory;
	public boolean ownerLocked;
	public String refreshOnOpen;
	public String permissioningServerURL;
	public boolean permissionServerShowWelcomePage;
	public boolean stronglyCompressed;
	public ExpiryWarning expiryConfig;
	public String walledGardenGroup;
	public String warningOnSaveText;

	/** The template's resource (through {@link #templateFile}), or null where no template is set. */
	public Resource getTemplate() {
		return templateFile.getCurrentValue();
	}

	/** Sets the template's resource (through {@link #templateFile}). */
	public void setTemplate(Resource template) {
		templateFile.setValue(template);
	}
}
