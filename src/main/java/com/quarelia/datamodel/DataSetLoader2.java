/*
 * Opens a resource from a location and, while the opened resource's extension matches one of the
 * legacy file-type filters, opens the resource inside it, releasing each outer layer once the next
 * one is open. The filter list is built lazily from the first column of LegacyNames.entries and is
 * shared by hasType and loadData. A separate static password slot is kept through setPassword and
 * getPassword, while loadData takes its password only from the archive options.
 */
package com.quarelia.datamodel;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.FileExtensions;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.NameFilter3;
import com.quarelia.dm._legacy.LegacyNames;
import com.quarelia.dm._legacy.ResourceLoader;
import com.quarelia.LoadException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Loads a data resource, opening nested resources while their type is a known one. */
public class DataSetLoader2 {

	/**
	 * Static, so one value is shared by every caller of setPassword and getPassword.
	 */
	private static String currentPassword;
	
	static {
		setPassword(null);
	}
	
	// name filters for the legacy file types
	private static final Supplier<List<NameFilter3>> cachedTypes = Suppliers.memoize(() -> {
		// Built on the first get() and reused afterwards; rows with no filter are skipped, so the
		// list can be shorter than the table.
		List<NameFilter3> result = new ArrayList<>();
		for (int i = 0; i < LegacyNames.entries.length; i++) {
			NameFilter3 type = FileExtensions.filterFor(LegacyNames.entries[i][0]);
			if(type != null) {
				result.add(type);
			}
		}
		return result;
	});	
	
	public static boolean hasType(String name) {
		// Linear scan over the cached filters; with an empty filter list every name counts as
		// unknown.
		for(NameFilter3 it : cachedTypes.get()) { 
			if(it.matchesName(name)) {
				return true;
			}
		}
		return false;
	}
	

	public static Resource loadData(FileLocationOptions2 location, ArchiveOptions archive) throws IOException, LoadException {

  	String entryPassword = null;
		// A zero-length password is treated like none, so entryPassword stays null in both cases.
		if(archive!=null && archive.password!=null) {
  		if(archive.password.length() > 0) {
  			entryPassword = archive.password;
  		}
  	}

  	// open resources until one is not of a known type
    Resource outer = null;
    String outerExtension = null;
    do {
    	// The same password is passed at every nesting level.
    	Resource inner = ResourceLoader.loadResource(null, location, entryPassword);
    	outerExtension = ResourceLoader.getResourceExtension(inner);

    	// close the previous resource
    	if(outer != null) {
    		// The inner resource is loaded before the outer one is released, because from the
    		// second pass on the location refers to the outer resource.
    		outer.release();
    	}

    	// point to follow-on resource
    	outer = inner;
    	// Wraps the resource just opened as the only entry of a fresh location, so the next pass
    	// reads inside it.
    	location = new FileLocationOptions();
    	((FileLocationOptions) location).resources.add(inner);
    	
    } while(DataSetLoader2.hasType(outerExtension));
    
		// The result is the first resource whose extension is not a known type; it is not released
		// here.
		return outer;
	}


	public static void setPassword(String password) {
		DataSetLoader2.currentPassword = password;
	}


	public static String getPassword() {
		return DataSetLoader2.currentPassword;
	}

	
}
