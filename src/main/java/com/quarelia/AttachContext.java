package com.quarelia;

public class AttachContext
{
}
