/*
 * Declares a class without members; its instances carry no data or behaviour.
 */
package com.quarelia;

public class LoadedProject {
}
