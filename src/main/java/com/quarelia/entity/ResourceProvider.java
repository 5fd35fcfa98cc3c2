/*
 * Exposes an AccessLevel through getSettings and a name through getName3.
 */
package com.quarelia.entity;

public interface ResourceProvider {

    public AccessLevel getSettings();

    public String getName3();
}
