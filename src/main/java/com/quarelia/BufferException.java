/*
 * Unchecked exception type with no members of its own.
 */
package com.quarelia;

class BufferException extends RuntimeException {

}
