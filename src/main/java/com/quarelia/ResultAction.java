package com.quarelia;

/**
 * A dialog button made from a shared one (same text, colour and flags) that is an object of its own, so that the
 * action a dialog hands back tells whether this very button was chosen.
 */
public class ResultAction extends BaseAction2
{
    public ResultAction(BaseAction2 base)
    {
        super(base);
    }
}
