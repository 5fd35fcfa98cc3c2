package com.quarelia;

public interface ClientListener
{
}
