/*
 * Registry of LevelValue entities; EntityRegistry learns the item type from getItemClass.
 */
package com.quarelia.datamodel;

public class LevelValueCache extends EntityRegistry<LevelValue> {
    @Override
    protected Class<LevelValue> getItemClass() { return LevelValue.class; }
}
