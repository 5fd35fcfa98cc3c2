/*
 * A memberless class; its instances carry no data or behaviour of their own.
 */
package com.quarelia;

public class Locator {
}
