/*
 * Declares a public class with no members beyond the default constructor.
 */
package com.quarelia;

public class EmptyHolder {}
