/*
 * A subclass of Owner that declares no members of its own.
 */
package com.quarelia;

public class Progress extends Owner {
}
