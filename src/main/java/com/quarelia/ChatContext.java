/*
 * Five public, freely writable fields: a String identifier and four slots of type Object.
 */
package com.quarelia;

public class ChatContext<T>
{
    public String identifier;
    public Object integration;
    public Object options;
    public Object settings;
    public Object state;
}
