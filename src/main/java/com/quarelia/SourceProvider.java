/*
 * Declares a single accessor that returns a TextComponentBinding.
 */
package com.quarelia;

public interface SourceProvider {

	TextComponentBinding getSource();

}
