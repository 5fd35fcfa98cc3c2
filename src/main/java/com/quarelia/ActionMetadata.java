package com.quarelia;

public class ActionMetadata
{
}
