package com.quarelia;

public class ControlModel
{
}
