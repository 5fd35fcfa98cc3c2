package com.quarelia;

public class CursorHidingPanel
{
}
