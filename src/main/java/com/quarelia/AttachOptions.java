package com.quarelia;

public class AttachOptions
{
}
