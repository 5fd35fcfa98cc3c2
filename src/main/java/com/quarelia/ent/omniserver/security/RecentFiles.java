package com.quarelia.ent.omniserver.security;

/**
 * The owner of the recent files that a {@link RecentCache} keeps (the 20 most recent).
 */
interface RecentFiles {
}
