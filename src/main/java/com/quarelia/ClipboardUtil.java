package com.quarelia;

public class ClipboardUtil
{
}
