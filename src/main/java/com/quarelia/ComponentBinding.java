package com.quarelia;

import com.quarelia.DataTable2;

public class ComponentBinding
{
    private ChoiceMenuButton choiceMenuButton;
    private DataTable2 dataTable2;

    public ComponentBinding(ChoiceMenuButton choiceMenuButton, DataTable2 dataTable2)
    {
        this.choiceMenuButton = choiceMenuButton;
        this.dataTable2 = dataTable2;
    }
}
