package com.quarelia;

public class AbstractEditorBase<T, U, V>
{
    private AbstractListEditor addAbstractListEditor;
    private String addText;
    private String addFieldText;
    private BorderedPanel3 addFieldBorderedPanel3;

    public void add(AbstractListEditor abstractListEditor, String text)
    {
        this.addAbstractListEditor = abstractListEditor;
        this.addText = text;
    }

    public void addField(String text, BorderedPanel3 borderedPanel3)
    {
        this.addFieldText = text;
        this.addFieldBorderedPanel3 = borderedPanel3;
    }
}
