package com.quarelia.dm._legacy;

import com.quarelia.dm._legacy.ScheduleOptionsPanel;

class ChoiceItem {
    int index;
    final ScheduleEditor owner;

    ChoiceItem(ScheduleEditor owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public String toString() {
        return ScheduleOptionsPanel.choices.get(index).label.getText();
    }
}
