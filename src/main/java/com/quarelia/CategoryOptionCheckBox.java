package com.quarelia;

/** The check box of a category option (ForecastController.createCheckBox): a plain {@link ICheckBox}. */
public class CategoryOptionCheckBox extends ICheckBox
{
}
