package com.quarelia;

public class ChooserControl
{
}
