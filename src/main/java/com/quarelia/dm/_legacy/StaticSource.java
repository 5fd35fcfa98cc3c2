package com.quarelia.dm._legacy;

/**
 * A source whose data is fixed: it is always up to date (see
 * {@link UpToDateChecker}), and no loader runs for it, so its links are never
 * shown as active (see {@link FlowConnectorRenderer}).
 */
public interface StaticSource {
}
