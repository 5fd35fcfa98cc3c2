package com.quarelia;

import java.util.List;

/**
 * A drop-down of a form that chooses one of its items ({@link FormPanel#createSelector(Object[])}): a {@link BaseSelector}
 * whose chosen item counts as a change of the form.
 */
public class ChoiceSelector<T> extends BaseSelector<T>
{
    public ChoiceSelector(Object selected, List items, boolean option)
    {
        super(selected, items, option);
    }
}
