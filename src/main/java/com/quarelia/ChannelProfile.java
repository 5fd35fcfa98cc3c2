package com.quarelia;

public class ChannelProfile
{
}
