package com.quarelia;

/**
 * A location that resolved to a source on this machine (FileExtensions.listInstalled counts the
 * filters whose resource resolves to one).
 */
public interface LocalLocation extends Location {
}
