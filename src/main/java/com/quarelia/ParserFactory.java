package com.quarelia;

/**
 * Hands the JSON document parser the parsers of the documents nested in the one it reads;
 * where none is given (null), the parser reads with its own.
 */
public interface ParserFactory {
}
