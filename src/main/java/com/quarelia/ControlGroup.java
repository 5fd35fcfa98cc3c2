package com.quarelia;

public class ControlGroup
{
}
