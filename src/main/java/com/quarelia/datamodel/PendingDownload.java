package com.quarelia.datamodel;

/**
 * Pairs a Position2 target with a timestamp; both fields are mutable.
 */
final class PendingDownload
{
    Position2 target;

    long timestamp;

}
