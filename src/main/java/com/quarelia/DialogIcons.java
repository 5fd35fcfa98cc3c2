package com.quarelia;

import javax.swing.Icon;
import javax.swing.UIManager;

/** The icons that the program's dialogs show beside their message: those of the look and feel's option panes. */
public class DialogIcons
{
    public static final Icon QUESTION = UIManager.getIcon("OptionPane.questionIcon");
}
