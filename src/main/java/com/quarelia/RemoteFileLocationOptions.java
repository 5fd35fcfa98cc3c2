/*
 * A public class that declares no fields or methods of its own.
 */
package com.quarelia;

public class RemoteFileLocationOptions {
}
