/*
 * Declares nothing: no fields, methods or constructors of its own.
 */
package com.quarelia;

public class PlainTextPostDataContent {
}
