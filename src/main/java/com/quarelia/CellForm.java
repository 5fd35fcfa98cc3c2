package com.quarelia;

/** The value that a cell of an azalea field view shows (the content of its Cell4): one of the views' menu values. */
public interface CellForm extends MenuValue
{
}
