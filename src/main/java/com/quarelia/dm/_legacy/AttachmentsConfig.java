package com.quarelia.dm._legacy;

import com.quarelia.DateSelection;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.Executable;
import com.quarelia.RuleSet;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.TimeZone;

/**
 * The settings of a mail download ({@link DownloadSettingsPanel} edits them, {@link DataTableLoader} reads the
 * messages with them): the account, the folders, how many messages of which period, and whether the content and the
 * attachments are downloaded (into {@link #attachmentsDirectory}).
 */
public class AttachmentsConfig extends Bean implements FieldValue {

	public ServerAccountConfig connectionDetails;

	public FolderWrapper[] folderWrappers;

	/** The most messages to read; -1 for all. */
	public int maxMessages = -1;

	/** The period the messages are read from; null for any. */
	public DateSelection messageDatePeriod;

	public boolean downloadContent;

	public boolean downloadAttachments;

	public String attachmentsDirectory;

	public boolean overwriteExistingFiles;

	public RuleSet filterSet = new RuleSet();

	public AttachmentsConfig() {
	}

	public AttachmentsConfig(AttachmentsConfig copyFrom, CopyMarker marker) {
		this.connectionDetails = copyFrom.connectionDetails == null ? null : new ServerAccountConfig(copyFrom.connectionDetails, null);
		this.folderWrappers = copyFrom.folderWrappers == null ? null : copyFrom.folderWrappers.clone();
		this.maxMessages = copyFrom.maxMessages;
		this.messageDatePeriod = copyFrom.messageDatePeriod;
		this.downloadContent = copyFrom.downloadContent;
		this.downloadAttachments = copyFrom.downloadAttachments;
		this.attachmentsDirectory = copyFrom.attachmentsDirectory;
		this.overwriteExistingFiles = copyFrom.overwriteExistingFiles;
		this.filterSet = copyFrom.filterSet;
	}

	/** The directory the attachments are saved in, or null. */
	public Resource getSaveDirectory() {
		return attachmentsDirectory == null ? null : ResourceLoader2.load(attachmentsDirectory);
	}

	public void setSaveDirectory(Resource directory) {
		this.attachmentsDirectory = directory == null ? null : directory.getPath();
	}

	/** The time zone the message periods are read in. */
	public static TimeZone defaultTimeZone() {
		return SystemTimeZones.fixedZone;
	}

	/** The time zone the period choice of the settings shows its dates in. */
	public static TimeZone datePeriodOptions() {
		return defaultTimeZone();
	}

	/** The fixed text of the period choice: none, the choice shows the period. */
	public static String defaultDatePeriod() {
		return null;
	}

	@Override
	public Node3 getDataType() {
		return new DataTableLoader();
	}

	@Override
	public Executable derive(boolean forceStale) {
		return null;
	}

	@Override
	public Bean copy() {
		return new AttachmentsConfig(this, null);
	}
}
