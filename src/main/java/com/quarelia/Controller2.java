package com.quarelia;

import com.quarelia.ChangeSet;
import com.quarelia.ErrorContext;

public class Controller2
{
    private ErrorContext result;
    private Class selectedClass;
    private boolean showDialog;
    private ChangeSet changeSet;
    private int value;
    private String text;
    private String text3;

    public Controller2(ChangeSet changeSet, int value, String text, String text3)
    {
        this.changeSet = changeSet;
        this.value = value;
        this.text = text;
        this.text3 = text3;
    }

    public ErrorContext getResult()
    {
        return result;
    }

    public Class getSelectedClass()
    {
        return selectedClass;
    }

    public boolean showDialog(FormulaPanel formulaPanel, String text, String text2, Class classValue, int value)
    {
        return showDialog;
    }
}
