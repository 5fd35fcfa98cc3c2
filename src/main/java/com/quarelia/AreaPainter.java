package com.quarelia;

public class AreaPainter
{
}
