package com.quarelia;

public interface BoundSliderListener
{
}
