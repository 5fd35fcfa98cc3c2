/*
 * Records a fingerprint for each entry of a scanned directory, keyed by its path relative to the
 * scan root, and later checks a FileDataSource2 against those records. A scan calls reset to clear
 * the map, then setTotal with the expected count, then storeFingerprint once per entry, then
 * finish. Only the map takes part in equivalence, hashing and copying; total and finished are
 * transient scan state. check succeeds only when the current tree yields as many composite entries
 * as there are stored keys, and each entry's relative path maps to a fingerprint that still
 * validates against it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.res.DataFingerprint;
import com.quarelia.FolderScanOptions;
import com.quarelia.OpenableResource;
import com.quarelia.Resource2;
import com.quarelia.SettingBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MapValue;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import lombok.SneakyThrows;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DirectoryFingerprints extends SettingBase<FileDataSource2> {



	/**
	 * Maps relative path to fingerprint. Keys must be built against the same root that check later
	 * uses (input.getRoot()), or its lookups miss.
	 */
	public MapValue<DataFingerprint> directoryFileFingerprints;

	public DirectoryFingerprints() {
		directoryFileFingerprints = new MapValue<DataFingerprint>();
	}




	/** The number of files that the current scan fingerprints, and whether it has run to its end. */
	private transient int total;
	private transient boolean finished;

	/** Starts a new scan: forgets the fingerprints stored by the last one. */
	public void reset() {
		directoryFileFingerprints.clear();
		// total is not cleared here; the next setTotal call replaces it.
		finished = false;
	}

	/** The number of files that the scan is about to fingerprint (FileScanner, before the first). */
	public void setTotal(int total) {
		this.total = total;
	}

	/** Ends the scan: all its files have been fingerprinted. */
	public void finish() {
		finished = true;
	}

	public void storeFingerprint(Resource folder, Resource file) throws IOException {
		// Passes true here, the same flag that check later passes to isValidFor.
		DataFingerprint fingerprint = DataFingerprint.of(file, true);
		String simpleDs = ResourceLoader2.getRelativePath(folder,file);
		// A second call for the same relative path overwrites the earlier fingerprint, so each
		// path keeps one entry.
		directoryFileFingerprints.put(simpleDs, fingerprint);
	}






	@Override
	public boolean accepts(OpenableResource input) {
		// Only FileDataSource2 inputs are accepted, which is the type that check and evaluate
		// take.
		return input instanceof FileDataSource2;
	}



	@Override
	@SneakyThrows
	public boolean check(FileDataSource2 input) {

		// Every scanned entry must have a matching stored fingerprint

		// Scan input folder structure and contents
		RecursiveFileFinder recFileFinder = new RecursiveFileFinder();
		List<Resource2> fileList = null;
		// A failed scan is shown with no parent component and counts as a mismatch rather than
		// throwing.
		try {
			fileList = recFileFinder.find(null, input);
		} catch (Exception e) {
			ErrorInfo.showError((Component) null, e);
			return false;
		}
		ArrayList<Resource> folderResources = new ArrayList<Resource>();
		// Only composite entries are compared, and it is their metadata resource that gets looked
		// up and validated.
		for (Resource2 r : fileList) {
			if (r.isComposite()) {
				folderResources.add(r.getMetadata());
			}
		}


		// Same number of entries?
		if (directoryFileFingerprints.keySet().size()!=folderResources.size()) {
			// The count test catches stored keys that have no scanned entry. For example, 3 stored
			// keys against 2 scanned entries fails here even if both scanned paths have
			// fingerprints.
			return false;
		}

		// Any scanned path with no stored key, or whose fingerprint no longer validates, ends the
		// loop with false.
		for (Resource fileRes : folderResources) {
			String simpleDs_dataModel = ResourceLoader2.getRelativePath(input.getRoot(), fileRes);
			DataFingerprint fingerprint = directoryFileFingerprints.get(simpleDs_dataModel);
			if (fingerprint == null) {
				return false;
			}
			// Compare fingerprint with file resource
			if (!fingerprint.isValidFor(fileRes, true)) return false;
		}
		return true;
	}


	@Override
	public Boolean evaluate(FileDataSource2 input) {
		return null;
	}


	@Override
	protected boolean sameState(SettingBase<?> value2) {
		return equals(value2);
	}










	///////////////////////////////////////////////////////////////////////
	//
	// HASHCODE, EQUALITY
	//
	///////////////////////////////////////////////////////////////////////

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj, NullResultPolicy nullPolicy) {

		DirectoryFingerprints casted = ((DirectoryFingerprints)obj);
		// True when both references are the same (both null included), or when both maps are
		// non-null and BeanUtils3.getField returns true under nullPolicy. If only one map is null,
		// the result is false. The cast throws ClassCastException for any other Bean type.
		if (!(directoryFileFingerprints != casted.directoryFileFingerprints && (directoryFileFingerprints == null || (casted.directoryFileFingerprints == null || !BeanUtils3.getField(directoryFileFingerprints, casted.directoryFileFingerprints,nullPolicy)))))
			return true;

		return false;
	}


	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj) {

		DirectoryFingerprints casted = ((DirectoryFingerprints)obj);
		// Same rule as above, but the maps are compared with BeanUtils3.mapsEquivalent.
		if (!(directoryFileFingerprints != casted.directoryFileFingerprints && (directoryFileFingerprints == null || (casted.directoryFileFingerprints == null || !BeanUtils3.mapsEquivalent(directoryFileFingerprints, casted.directoryFileFingerprints)))))
			return true;

		return false;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// A null map contributes 0, giving 31; otherwise the result is 31 plus the map's own hash.
		hash = hash * 31 + (directoryFileFingerprints == null ? 0 : directoryFileFingerprints.hashCode());
		return hash;
	}



	// COPY CONSTRUCTOR
	///////////////////////////////////////////////////
	public DirectoryFingerprints(DirectoryFingerprints copyFrom, ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		// The map comes from get2() on the source map; the transient scan state is not carried
		// over.
		directoryFileFingerprints = copyFrom.directoryFileFingerprints==null ? null : copyFrom.directoryFileFingerprints.get2();
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DirectoryFingerprints copyFrom) {
		super.copyState(copyFrom);
		// super.copyState runs before the map is replaced.
		directoryFileFingerprints = copyFrom.directoryFileFingerprints==null ? null : copyFrom.directoryFileFingerprints.get2();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DirectoryFingerprints(this, null);
	}
}
