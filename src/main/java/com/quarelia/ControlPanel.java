package com.quarelia;

public class ControlPanel
{
}
