package com.quarelia.dm._legacy;

/**
 * The header of a group of results (ResultGroup).
 */
public interface GroupHeader {
}
