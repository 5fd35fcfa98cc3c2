package com.quarelia;

import java.awt.Component;

public class ConfirmDialogs
{
    private static boolean confirm;
    private static boolean confirmItem;
    private static boolean confirmOnce;

    public static boolean confirm(Component component, String text, String text2, MessageAction messageAction, String text4, String text5, String text6)
    {
        return confirm;
    }

    public static boolean confirm(Component component, String text, String text2, String text3, String text4)
    {
        return confirm;
    }

    public static boolean confirm(ValueFieldPanel valueFieldPanel, String text, String text2, String text3, String text4)
    {
        return confirm;
    }

    public static boolean confirmItem(Component component, String text, String text2, String text3, String text4, String text5)
    {
        return confirmItem;
    }

    public static boolean confirmOnce(ValueFieldPanel valueFieldPanel, String text, String text2, String text3, String text4, String text5)
    {
        return confirmOnce;
    }
}
