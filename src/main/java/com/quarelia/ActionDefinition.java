package com.quarelia;

public class ActionDefinition
{
}
