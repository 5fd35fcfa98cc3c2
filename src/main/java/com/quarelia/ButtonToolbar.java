package com.quarelia;

public class ButtonToolbar
{
}
