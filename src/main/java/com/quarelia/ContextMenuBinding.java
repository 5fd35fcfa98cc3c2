package com.quarelia;

public class ContextMenuBinding
{
}
