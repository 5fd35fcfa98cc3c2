package com.quarelia.dm._legacy;

/**
 * The import file format whose files {@link ParserSelector} resolves to their reader ({@link FileImporter}) and
 * writer (the binary table writer); the selector keeps it as its owner and reads nothing of it.
 */
class ImportFormatProvider {
}
