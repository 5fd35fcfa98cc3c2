package com.quarelia;

/**
 * The settings that hold the location a target writes to (TargetLocationProperty edits it as text).
 */
public class TargetLocationSettings {

    /** The path or the address of the target, or null where none is set. */
    public String targetLocation;
}
