/*
 * BaseException subtype with only an implicit no-argument constructor.
 */
package com.quarelia.datamodel;

public class EmptyDataException extends BaseException {}
