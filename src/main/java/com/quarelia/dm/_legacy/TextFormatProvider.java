package com.quarelia.dm._legacy;

/**
 * The text file format whose files {@link TextFormatSelector} resolves to their reader and writer (delimited, fixed
 * width and plain text files); the selector keeps it as its owner and reads nothing of it.
 */
class TextFormatProvider {
}
