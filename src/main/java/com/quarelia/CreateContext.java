package com.quarelia;

public enum CreateContext
{
    USER_TRIGGERED, AUTO_SAVE_FOR_IDENTITY;
}
