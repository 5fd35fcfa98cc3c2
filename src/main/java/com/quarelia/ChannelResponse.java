package com.quarelia;

public class ChannelResponse
{
}
