package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;

/**
 * The tables of the local storage, as the storage status file holds them: what {@link BlockStorage} writes with
 * {@link com.quarelia.bean.BeanXml#saveBeanFile} and reads back.
 */
public class LocalStorageContainer extends Bean<LocalStorageContainer> {

	public ArrayList<LocalStorageTable> localStorageTables = new ArrayList<LocalStorageTable>();

	public LocalStorageContainer() {
	}
}
