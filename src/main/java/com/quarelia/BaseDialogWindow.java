package com.quarelia;

public class BaseDialogWindow
{
}
