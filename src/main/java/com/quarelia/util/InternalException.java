/*
 * Checked exception with no members of its own.
 */
package com.quarelia.util;

class InternalException extends Exception {
}
