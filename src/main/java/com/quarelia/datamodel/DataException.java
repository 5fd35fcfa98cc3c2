/*
 * Subclass of BaseException that adds no members of its own.
 */
package com.quarelia.datamodel;

public class DataException extends BaseException {
    
}
