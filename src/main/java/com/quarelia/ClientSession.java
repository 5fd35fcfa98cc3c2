/*
 * Plain holder of public, mutable fields; it declares no methods of its own.
 */
package com.quarelia;

public class ClientSession implements StateLatch
{
    public int changeType;
    public String icon;
    public String keyPrefix;
    public String kind;
    public String name;
    public int optionType;
    public Object target;
}
