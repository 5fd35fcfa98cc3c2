package com.quarelia.dm._legacy;

import com.quarelia.FileDataSource;
import com.quarelia.Resource2;
import com.quarelia.Settings3;
import com.quarelia.bean.StringList;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.net.URL;

/**
 * The settings of a spreadsheet file that is read as a source or written as an export target: how the
 * file is read or written, which worksheets are read, and where an export puts its data.
 */
public class ImpexSettings extends FileDataSource {

	/** How the workbook is read or written. */
	public ImpexMethod impexMethod;

	/** Whether every worksheet of the workbook is read. */
	public boolean selectAllWorksheets = false;

	/** The one worksheet read, where only one is chosen; null otherwise. */
	public String worksheet = null;

	/** The worksheets read, where several are chosen; null or empty otherwise. */
	public StringList worksheetNames = null;

	/** Whether the workbook held only one worksheet when it was chosen. */
	public boolean singleWorksheet = false;

	/** Whether a field naming the worksheet of each row is added. */
	public boolean createWorksheetField = false;

	/** The name of the worksheet field, or null for the default name. */
	public String worksheetFieldName = null;

	/** Whether merged header cells are read as one cell. */
	public boolean mergeHeaderCells = false;

	/** Whether merged data cells are read as one cell. */
	public boolean mergeDataCells = false;

	/** How an export writes into the target workbook. */
	public LegacyPublishMethod publishMethod = LegacyPublishMethod.REPLACE_WORKSHEET;

	/** The column, counted from 0, at which an export starts writing. */
	public int xOffset = 0;

	/** The row, counted from 0, at which an export starts writing. */
	public int yOffset = 0;

	/** Whether an export writes to a temporary copy first; null where not set. */
	public Boolean useTemporaryStagingFile = null;

	public ImpexSettings() {
		super();
		this.impexMethod = Settings3.current.usePoi() ? ImpexMethod.POI : ImpexMethod.JACOB_CSV;
	}

	public ImpexSettings(Resource2 contentSource) {
		super(contentSource);
		this.impexMethod = Settings3.current.usePoi() ? ImpexMethod.POI : ImpexMethod.JACOB_CSV;
	}

	public ImpexSettings(Resource location) {
		super(location);
		this.impexMethod = Settings3.current.usePoi() ? ImpexMethod.POI : ImpexMethod.JACOB_CSV;
	}

	/** A spreadsheet file is loaded by the spreadsheet loader, which reads its chosen worksheets. */
	@Override
	public com.quarelia.Node3 getDataType() {
		return new LegacyDataSource();
	}

	/**
	 * @return the names of the chosen worksheets: the several chosen, else the one chosen, else none
	 */
	public String[] getWorksheetNames() {
		if (this.worksheetNames != null && this.worksheetNames.size() > 0) {
			return this.worksheetNames.toArray();
		}
		if (this.worksheet != null) {
			return new String[] { this.worksheet };
		}
		return new String[0];
	}

	/**
	 * Chooses the worksheets to read: one name is kept as the single worksheet, several as the list.
	 */
	public void setWorksheetNames(String[] names) {
		if (names == null || names.length == 0) {
			this.worksheet = null;
			this.worksheetNames = null;
		} else if (names.length == 1) {
			this.worksheet = names[0];
			this.worksheetNames = null;
		} else {
			this.worksheet = null;
			this.worksheetNames = new StringList(names);
		}
	}

	/** @return whether the workbook is read or written through the spreadsheet application. */
	public boolean usesNativeMethod() {
		return this.impexMethod == ImpexMethod.JACOB_DIRECT || this.impexMethod == ImpexMethod.JACOB_CSV;
	}

	/** @return whether the way that the workbook is read or written needs the given feature. */
	public boolean hasFeature(ImpexFeature feature) {
		if (feature == ImpexFeature.NATIVE) {
			return usesNativeMethod();
		}
		return false;
	}

	/** @return the location of the workbook, or none where it has no location yet. */
	public String[] getSourcePaths() {
		final Resource path = getPath();
		final URL url = path == null ? null : path.getUrl();
		return url == null ? new String[0] : new String[] { url.toString() };
	}

	/** Sets the location of the workbook to the first of the given paths. */
	public void setSourcePaths(String[] paths) {
		setResource(paths == null || paths.length == 0 ? null : ResourceLoader2.resolve(paths[0]));
	}
}
