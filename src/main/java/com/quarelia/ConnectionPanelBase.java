package com.quarelia;

public class ConnectionPanelBase<T, U>
{
}
