/*
 * A subclass of FileDataSource that declares no members of its own.
 */
package com.quarelia;

public class OmniFileSource extends FileDataSource {
}
