package com.quarelia;

/**
 * The licence features in force for the current user or request (block limits, allowed block kinds, report
 * features): the users read LicenceFeatures' fields on it; until filled from the licence it holds the free
 * edition's limits.
 */
public class AccessContext extends LicenceFeatures
{
}
