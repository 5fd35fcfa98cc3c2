/*
 * Subclass of CsvOptions that adds no members and inherits everything unchanged.
 */
package com.quarelia;

public class ParsedFileSource extends CsvOptions {
}
