package com.quarelia;

public class AwtEvents
{
}
