package com.quarelia;

public class AbstractFilterTable
{
    private Builder builder;

    public Builder getBuilder()
    {
        return builder;
    }

    /** Finds the state variable that a task of the table takes over, where the table keeps one; null where the task makes its own. */
    public interface Builder
    {
        AbstractVariable find(StateTask task);
    }
}
