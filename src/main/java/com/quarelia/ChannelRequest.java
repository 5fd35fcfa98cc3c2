package com.quarelia;

public class ChannelRequest
{
}
