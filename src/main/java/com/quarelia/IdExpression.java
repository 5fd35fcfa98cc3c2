/*
 * Returns the ID of the shared SchemaLoader's model, ignoring panel and key.
 */
package com.quarelia;

class IdExpression extends Expression<String>
{
    @Override
	public String evaluate(PanelSource panel, Key2 key)
    {
    	SchemaLoader loader = SchemaLoader.getInstance();
        return loader.model.getID();
    }
}
