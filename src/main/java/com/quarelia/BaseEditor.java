package com.quarelia;

/**
 * The panel base of the nested editors: a form panel that may sit inside another editor.
 */
public class BaseEditor<T> extends BasePanel
{
    private String addLabelText;
    private CheckBoxWidget addLabelCheckBoxWidget;
    private CheckBoxWidget createWidget;

    public BaseEditor()
    {
        super();
    }

    public BaseEditor(Object owner)
    {
        super(owner);
    }

    public void addLabel(String text, CheckBoxWidget checkBoxWidget)
    {
        this.addLabelText = text;
        this.addLabelCheckBoxWidget = checkBoxWidget;
    }

    public CheckBoxWidget createWidget(BaseSelector baseSelector)
    {
        return createWidget;
    }

    /** Builds the editor now, rather than when it is first shown, and brings it up to date with its values. */
    public void build()
    {
        activate();
    }

    /** The title of the editor (its row or frame); none unless a subclass gives one. */
    public String getTitle()
    {
        return null;
    }

    /** The content that the editor shows; null where a subclass builds its own. */
    protected T createContent2()
    {
        return null;
    }

    /** Shows the content from {@link #createContent2()} where a subclass gives one. */
    @Override
    protected void buildUi() throws Exception
    {
        final T content = createContent2();
        if (content instanceof java.awt.Component)
        {
            setLayout(new java.awt.BorderLayout());
            add((java.awt.Component) content, java.awt.BorderLayout.CENTER);
        }
    }
}
