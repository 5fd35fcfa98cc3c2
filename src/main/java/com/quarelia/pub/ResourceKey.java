package com.quarelia.pub;

/**
 * A combo box item that stands for no selection; it is told apart from the real items by identity.
 */
public final class ResourceKey {
}
