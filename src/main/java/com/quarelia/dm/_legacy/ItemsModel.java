package com.quarelia.dm._legacy;

/**
 * A block whose settings panel lists the changes made to the document that its workspace publishes to, done and
 * pending, and publishes them ({@link ItemsPanel}, see {@link AbstractConfigPanel#create}).
 */
public abstract class ItemsModel extends BlockBase {
}
