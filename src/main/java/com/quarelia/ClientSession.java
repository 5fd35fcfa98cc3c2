package com.quarelia;

public class ClientSession
{
    public Object changeType;
    public String icon;
    public String keyPrefix;
    public String kind;
    public String name;
    public Object optionType;
    public Object target;
}
