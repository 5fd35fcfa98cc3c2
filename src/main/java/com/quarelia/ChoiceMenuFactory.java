package com.quarelia;

/** The choice menus of the views: ItemViewFactory makes them (createView), under this name too. */
public class ChoiceMenuFactory extends ItemViewFactory
{
}
