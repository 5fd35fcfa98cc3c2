/*
 * Declares a checked exception type with no fields or methods of its own.
 */
package com.quarelia.queryapi;

class AnalysisException extends Exception {

}
