/*
 * A memberless event that LoaderNode.onParentChanged creates, then hands to handleEvent, which
 * refreshes.
 */
package com.quarelia;

public class LoaderEvent {
}
