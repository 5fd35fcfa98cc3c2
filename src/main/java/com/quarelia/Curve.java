package com.quarelia;

public interface Curve
{
}
