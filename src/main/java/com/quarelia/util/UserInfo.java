package com.quarelia.util;

/** The user a document is exported for (DocumentExporter hands it to the publishing target). */
public interface UserInfo {
}
