package com.quarelia;

/** The options of a basket analysis: the field that tells the baskets apart, and whether the target products are left out. */
public class BasketOptions
{
    public String basketField;

    public boolean excludeTargetProducts;
}
