package com.quarelia;

/**
 * The sections of an exported archive (ArchiveExporter): each section starts with an empty marker entry of this
 * name, and the entries up to the next marker belong to it (ZipArchive.openStream reads one section).
 */
public enum ArchiveEntry {
	BRANDING_ENTRY("branding/"),
	ATTACH_ENTRY("attachments/"),
	DATA_ENTRY("data/"),
	DATASET_DATATABLES("datatables/");

	private final String entryName;

	ArchiveEntry(String entryName) {
		this.entryName = entryName;
	}

	/** The name of the section's marker entry. */
	public String entryName() {
		return entryName;
	}

	/** The section whose marker entry has this name, or null for the entries within a section. */
	public static ArchiveEntry forEntryName(String name) {
		for (ArchiveEntry entry : values()) {
			if (entry.entryName.equals(name)) {
				return entry;
			}
		}
		return null;
	}
}
