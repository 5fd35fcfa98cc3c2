package com.quarelia.datamodel;

/**
 * What a transfer's progress is reported for: the owner of a {@link ProgressState}, which keeps the bytes done and
 * to do and the files of the transfer.
 */
public interface ProgressSource {
}
