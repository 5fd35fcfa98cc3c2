/*
 * A public class declaring no fields or methods, only an implicit constructor.
 */
package com.quarelia;

public class QD {
}
