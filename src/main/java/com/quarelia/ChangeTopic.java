package com.quarelia;

public class ChangeTopic
{
}
