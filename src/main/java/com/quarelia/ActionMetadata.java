package com.quarelia;

/** What an action reports about its run: ItemHolder2 under its other name. */
public class ActionMetadata extends ItemHolder2
{
}
