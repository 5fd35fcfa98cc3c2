package com.quarelia;

/**
 * The filter rules of a database table query ({@link RuleSet}), as the datamodel FilterRules fills them from the
 * table's filter options and the SQL syntax renders them into the select.
 */
public class ConditionRules extends RuleSet
{
}
