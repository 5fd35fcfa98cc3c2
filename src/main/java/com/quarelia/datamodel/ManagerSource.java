package com.quarelia.datamodel;

/** The source a {@link ManagerSourceAdapter} makes a block reader for. */
class ManagerSource {
}
