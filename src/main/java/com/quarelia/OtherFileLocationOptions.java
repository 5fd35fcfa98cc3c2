/*
 * Declares no fields or methods; instances come only from the implicit no-argument constructor.
 */
package com.quarelia;

public class OtherFileLocationOptions {
}
