package com.quarelia;

public class ActionSite
{
}
