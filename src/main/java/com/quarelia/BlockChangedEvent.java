package com.quarelia;

public class BlockChangedEvent
{
}
