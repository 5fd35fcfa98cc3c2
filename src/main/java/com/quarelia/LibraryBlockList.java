/*
 * Declares LibraryBlockList, a public class with no fields or methods.
 */
package com.quarelia;

public class LibraryBlockList {
}
