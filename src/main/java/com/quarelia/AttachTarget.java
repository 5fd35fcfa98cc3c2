package com.quarelia;

public class AttachTarget
{
}
