package com.quarelia;

public interface CompletionListener
{
}
