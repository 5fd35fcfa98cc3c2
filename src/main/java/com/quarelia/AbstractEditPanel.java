package com.quarelia;

public class AbstractEditPanel
{
}
