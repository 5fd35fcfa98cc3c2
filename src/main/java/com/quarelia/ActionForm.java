package com.quarelia;

public class ActionForm
{
}
