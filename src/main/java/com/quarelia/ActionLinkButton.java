package com.quarelia;

public class ActionLinkButton
{
}
