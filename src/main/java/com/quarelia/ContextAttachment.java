package com.quarelia;

public interface ContextAttachment
{
}
