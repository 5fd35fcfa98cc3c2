package com.quarelia;

/**
 * The owner of an {@link OwnerPanel}: the component whose content the panel holds (an {@link IconTabButton}).
 */
public interface MessagePanel {
}
