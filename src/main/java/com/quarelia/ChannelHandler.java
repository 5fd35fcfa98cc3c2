package com.quarelia;

public class ChannelHandler<T, U>
{
}
