package com.quarelia.ent.omniserver.security;

/**
 * What hands out a storage ({@link FixedStorageProvider} keeps the one it was made by as its parent).
 */
interface StorageProvider {
}
