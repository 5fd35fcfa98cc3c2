/*
 * Declares a public class that holds no state and has no methods.
 */
package com.quarelia;

public class OwnerGroupView {
}
