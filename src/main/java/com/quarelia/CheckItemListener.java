package com.quarelia;

public interface CheckItemListener
{
    CheckItemListener LINUX = null;
    CheckItemListener MAC = null;
    CheckItemListener WINDOWS = null;
}
