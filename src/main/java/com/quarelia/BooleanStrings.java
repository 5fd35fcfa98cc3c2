package com.quarelia;

/**
 * The texts that stand for true and for false where a yes/no value is read from text (ReportTask), compared in any
 * case; the true texts are the ones that util.BooleanUtil reads as true.
 */
public class BooleanStrings
{
    public static final String[] TRUE_VALUES = { "true", "yes", "on", "1" };

    public static final String[] FALSE_VALUES = { "false", "no", "off", "0" };
}
