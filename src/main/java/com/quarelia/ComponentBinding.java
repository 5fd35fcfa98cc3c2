package com.quarelia;

import com.quarelia.DataTable2;

public class ComponentBinding
{
    private ChoiceMenuButton<T> choiceMenuButton;
    private DataTable2 dataTable2;

    public ComponentBinding(ChoiceMenuButton<T> choiceMenuButton, DataTable2 dataTable2)
    {
        this.choiceMenuButton = choiceMenuButton;
        this.dataTable2 = dataTable2;
    }
}
