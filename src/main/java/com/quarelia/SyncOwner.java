package com.quarelia;

import com.quarelia.util.FormatSettings;

/**
 * The block that the items of a synchronisation belong to: its identity, kind, place and format.
 */
public interface SyncOwner extends Comparable<SyncOwner> {

	String getId();

	String getName();

	BlockType2 getType();

	String getPath();

	String getLocation();

	FormatSettings getInfo();
}
