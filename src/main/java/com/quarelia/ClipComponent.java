package com.quarelia;

public class ClipComponent
{
}
