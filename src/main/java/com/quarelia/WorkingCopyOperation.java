package com.quarelia;

/** Marks a server resource that works on a project in a working copy (OriginUpdateWorkingCopyResource). */
public interface WorkingCopyOperation {
}
