package com.quarelia;

public class AnchorLayout
{
}
