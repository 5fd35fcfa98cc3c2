package com.quarelia;

/**
 * A resource that an exporter writes to (dm._legacy.Exporter.write).
 */
public interface WritableResource {
}
