package com.quarelia.datamodel;

/**
 * The operation of a program that runs as a server; the server keeps its model in its own key-value store.
 */
public class ServerBlockOperation extends LocalBlockOperation {
}
