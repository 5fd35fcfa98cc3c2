package com.quarelia;

/**
 * The layout of the panels whose components are added with constraints given as text: the
 * {@link StringGridBagLayout} under the name that the page settings use.
 */
public class ConstraintLayout extends StringGridBagLayout
{
}
