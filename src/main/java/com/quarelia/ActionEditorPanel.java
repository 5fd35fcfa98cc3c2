package com.quarelia;

import com.quarelia.ChangeSet;
import com.quarelia.SetupException;
import com.quarelia.UiBuildException;
import com.quarelia.util.ValidationException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

public class ActionEditorPanel<T, U, V>
{
    public Font font;
    public int gap;
    public int inset;
    public Object loading;
    public Object mouseX;
    public Object waitCursor;
    private JPanel addJPanel;
    private String addText;
    private RowTable addRowTable;
    private List<String> captionList = new ArrayList<>();
    private List<String> descriptionList = new ArrayList<>();
    private JPanel addRow;
    private int applyCount;
    private ActionNode applyValueActionNode;
    private Object createButton;
    private Object createCheckBox;
    private FontAwareButton2 createIconButton;
    private CheckBoxWidget createLabel;
    private FontAwareRadioButton createRadioButton;
    private ChangeSet[] changeSets;
    private ActionNode currentValue;
    private Object definition;
    private Object dialogParent;
    private Object options;
    private Component ownerWindow;
    private Object tables;
    private int refreshCount;
    private int refreshStateCount;
    private int relayoutCount;
    private int repaintCount;
    private int revalidateCount;
    private BorderLayout layout;
    private boolean opaque;
    private CheckBoxWidget wrapInWidget;

    public void add(JPanel jPanel, String text)
    {
        this.addJPanel = jPanel;
        this.addText = text;
    }

    public void add(RowTable rowTable, String text)
    {
        this.addRowTable = rowTable;
        this.addText = text;
    }

    public void addCaption(String text)
    {
        captionList.add(text);
    }

    public void addDescription(String text)
    {
        descriptionList.add(text);
    }

    public JPanel addRow(String text, BorderedPanel3 borderedPanel3)
    {
        return addRow;
    }

    public JPanel addRow(String text, CheckBoxWidget checkBoxWidget)
    {
        return addRow;
    }

    public JPanel addRow(String text, DelayedUpdateValidatedTextField delayedUpdateValidatedTextField)
    {
        return addRow;
    }

    public JPanel addRow(String text, ThemedCheckBox themedCheckBox)
    {
        return addRow;
    }

    protected void apply() throws PanelException, UiBuildException, ConfigurationException, SetupException
    {
        applyCount++;
    }

    protected void applyValue(ActionNode actionNode)
    {
        this.applyValueActionNode = actionNode;
    }

    public Object createButton(String text)
    {
        return createButton;
    }

    public Object createCheckBox()
    {
        return createCheckBox;
    }

    public FontAwareButton2 createIconButton(String text, String text1)
    {
        return createIconButton;
    }

    public CheckBoxWidget createLabel(DataSelector dataSelector)
    {
        return createLabel;
    }

    public String createLabel(String text)
    {
        return null;
    }

    public FontAwareRadioButton createRadioButton(String text)
    {
        return createRadioButton;
    }

    public ChangeSet[] getChangeSets()
    {
        return changeSets;
    }

    public ActionNode getCurrentValue() throws ValidationException
    {
        return currentValue;
    }

    public Object getDefinition()
    {
        return definition;
    }

    public Object getDialogParent()
    {
        return dialogParent;
    }

    public Object getOptions()
    {
        return options;
    }

    public Component getOwnerWindow()
    {
        return ownerWindow;
    }

    public Object getTables()
    {
        return tables;
    }

    public void refresh()
    {
        refreshCount++;
    }

    public void refreshState()
    {
        refreshStateCount++;
    }

    public void relayout()
    {
        relayoutCount++;
    }

    public void repaint()
    {
        repaintCount++;
    }

    public void revalidate()
    {
        revalidateCount++;
    }

    public void setLayout(BorderLayout borderLayout)
    {
        this.layout = borderLayout;
    }

    public void setOpaque(boolean flag)
    {
        this.opaque = flag;
    }

    public CheckBoxWidget wrapInWidget(BaseValueItem baseValueItem)
    {
        return wrapInWidget;
    }

    public CheckBoxWidget wrapInWidget(CheckBoxList checkBoxList)
    {
        return wrapInWidget;
    }
}
