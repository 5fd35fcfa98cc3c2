package com.quarelia;

public enum ActionType
{
    UPDATE_DASHBOARD, SUGGEST_DASHBOARD, PROVIDE_CHOICES;
}
