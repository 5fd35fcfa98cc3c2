package com.quarelia;

public interface ControlsOwner
{
}
