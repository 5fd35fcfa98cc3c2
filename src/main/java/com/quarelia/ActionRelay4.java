package com.quarelia;

public class ActionRelay4
{
    private PreferencesPanel preferencesPanel;

    public ActionRelay4(PreferencesPanel preferencesPanel)
    {
        this.preferencesPanel = preferencesPanel;
    }
}
