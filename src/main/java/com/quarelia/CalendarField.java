package com.quarelia;

public class CalendarField
{
}
