/*
 * Maps a Settings2 to the RowProvider it selects.
 */
package com.quarelia.datamodel;

public interface ItemResolver {
  RowProvider resolve(Settings2 settings);
}
