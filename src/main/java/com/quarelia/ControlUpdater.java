package com.quarelia;

public class ControlUpdater
{
}
