/*
 * An ActionEditor that adds nothing, so it keeps the mapping list and addField behaviour
 * unchanged.
 */
package com.quarelia;

public class ActionForm extends ActionEditor
{
}
