package com.quarelia;

public class BackgroundPainter
{
}
