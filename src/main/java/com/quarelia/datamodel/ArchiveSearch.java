package com.quarelia.datamodel;

/**
 * The search for the file of an archive that a source reads (RestDataSource.readFromArchive, through ArchiveReader).
 */
class ArchiveSearch {
}
