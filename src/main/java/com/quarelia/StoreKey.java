package com.quarelia;

/**
 * What a store of file properties keeps its values under (FileProperties: a document's content).
 */
public interface StoreKey {
}
