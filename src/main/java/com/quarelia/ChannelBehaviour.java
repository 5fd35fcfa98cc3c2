package com.quarelia;

public enum ChannelBehaviour
{
    INDEPENDENT;
}
