package com.quarelia;

public class ActionEditor extends FormPanel
{
}
