/*
 * Plain mutable holder that pairs a ServerAddress with a DataFeed; both fields start as null.
 */
package com.quarelia.dm._legacy;

class ConfigPair {
    ServerAddress primary;
    DataFeed secondary;

    ConfigPair() {
    }
}
