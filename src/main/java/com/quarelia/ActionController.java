package com.quarelia;

public class ActionController
{
    public Object handler;
}
