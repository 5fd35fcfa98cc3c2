package com.quarelia;

/**
 * Something attached to a project's table for as long as it runs (a shared board's server, LicenseDialog): the
 * table's {@link StateManager} keeps it, and code that needs it finds it there by its class.
 */
public abstract class ProjectExtension {
}
