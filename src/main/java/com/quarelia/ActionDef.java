package com.quarelia;

public class ActionDef
{
}
