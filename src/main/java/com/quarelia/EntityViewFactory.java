package com.quarelia;

/**
 * The factory of the views of a document's entities that a HostComponentView belongs to (it keeps it as its host).
 */
interface EntityViewFactory {
}
