package com.quarelia;

public class Alerts
{
}
