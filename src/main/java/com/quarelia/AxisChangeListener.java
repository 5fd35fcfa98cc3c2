package com.quarelia;

public interface AxisChangeListener
{
}
