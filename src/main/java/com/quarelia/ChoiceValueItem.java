package com.quarelia;

/** The drop-down of choices that a panel creates for itself. */
public class ChoiceValueItem extends BaseValueItem
{
    private final Object owner;

    public ChoiceValueItem(Object owner)
    {
        this.owner = owner;
    }
}
