package com.quarelia.bean;

/**
 * A bean that the server keeps in its persistent store: a PersistentConverter writes it to a configuration node and
 * reads it back.
 */
public abstract class PersistentBean extends Bean {
}
