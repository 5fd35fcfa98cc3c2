package com.quarelia;

public class CloseDocumentAction
{
    private DocumentPanel documentPanel;
    private String text;
    private Object value;
    private Object value3;
    private int value4;

    public CloseDocumentAction(DocumentPanel documentPanel, String text, Object value, Object value3, int value4)
    {
        this.documentPanel = documentPanel;
        this.text = text;
        this.value = value;
        this.value3 = value3;
        this.value4 = value4;
    }
}
