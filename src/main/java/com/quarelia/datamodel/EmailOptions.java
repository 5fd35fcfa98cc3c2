package com.quarelia.datamodel;

/**
 * The options of the e-mail block, as the converter of the legacy e-mail publisher names them: the
 * {@link EmailPublisherOptions} themselves.
 */
public class EmailOptions extends EmailPublisherOptions {
}
