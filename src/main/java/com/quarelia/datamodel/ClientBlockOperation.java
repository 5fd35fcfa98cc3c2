package com.quarelia.datamodel;

/**
 * The operation of a program whose resources come from a server; its model is kept where the local one keeps it.
 */
public class ClientBlockOperation extends LocalBlockOperation {
}
