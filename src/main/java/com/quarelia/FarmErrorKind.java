package com.quarelia;

/**
 * The kinds of {@link FarmError}: what went wrong when the database server and
 * its farm were set up, started or reached.
 */
public enum FarmErrorKind {
	UNSUPPORTED_32BIT_OS,
	UNKNOWN_OS,
	CANNOT_LINK_OR_LOCATE_BINARIES_ON_MAC,
	CANNOT_LOCATE_BINARIES_ON_LINUX,
	MULTIPLE_MATCHING_MSERVER5_INSTANCES,
	CORRUPTED_DB_FARM,
	INCOMPATIBLE_DB_FARMS,
	MSERVER5_DIES_AFTER_STARTUP,
	WINDOWS_PERMISSION_ISSUE,
	SQL_TYPE_MBR_MISSING,
	NO_MONETDB_VERSION_FOUND,
	WRONG_MONETDB_VERSION_FOUND,
	MONETDB_NOT_READY_RECOGNISED,
	MONETDB_NOT_READY_UNRECOGNISED,
	MONETDB_UPGRADING_DB_FARM,
	NO_PORT_AVAILABLE,
	CANNOT_START_MSERVER5_PROCESS,
	MONETDB_NOT_RESPONDING,
	MONETDB_SLOW_START,
	MONETDB_RESTARTING,
	MONETDB_UNMANAGED_RESTART_NEEDED,
	DOCKER_NOT_AVAILABLE,
	DOCKER_COMMAND_ISSUE,
	PROGRAM_ERROR;

	/**
	 * @return true for the kinds that only tell that the database server is on its way: it starts slowly,
	 *         upgrades its farm or restarts, and becomes ready by itself
	 */
	public boolean isReady() {
		switch (this) {
			case MONETDB_SLOW_START:
			case MONETDB_UPGRADING_DB_FARM:
			case MONETDB_RESTARTING:
				return true;
			default:
				return false;
		}
	}
}
