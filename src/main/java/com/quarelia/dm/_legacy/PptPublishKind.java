package com.quarelia.dm._legacy;

/** The kind of the PowerPoint export ({@link PptPublishSettings}). */
public enum PptPublishKind {
	PPT
}
