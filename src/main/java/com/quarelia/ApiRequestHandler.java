package com.quarelia;

public interface ApiRequestHandler
{
}
