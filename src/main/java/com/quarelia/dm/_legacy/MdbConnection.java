package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.res.Resource;

/**
 * Connection settings of a Microsoft Access file ({@link FileReportType}): the path of the file,
 * or the name of the parameter that holds it. {@link #resourceRef} binds the path to the file's
 * resource. New sources read the file through the options that
 * {@link com.quarelia.datamodel.AccessLegacyConverter} makes of these settings.
 */
public class MdbConnection extends AbstractDataSource<FileReportType, MdbConnection, MdbFileSourcePanel> {

	public String mdbFilePath;

	public String mdbFilePath_parameterName;

	/** The file that {@link #mdbFilePath} names. */
	public final transient MdbPathSetting resourceRef = new MdbPathSetting(this, Boolean.TRUE);

	public MdbConnection() {
	}

	public MdbConnection(String username, String password, Resource resource) {
		super(username, password);
		resourceRef.setValue(resource);
	}

	/** @return the Access file, or null when none is chosen */
	public Resource getFilePath() {
		return resourceRef.getCurrentValue();
	}

	public void setFilePath(Resource file) {
		resourceRef.setValue(file);
	}

	/** @return the file that the source reads (its name labels the source), or null */
	public Resource getDescriptor() {
		return getFilePath();
	}

	/** The Access file of the connection, or null when none is chosen. */
	@Override
	public Resource getResource() {
		return getFilePath();
	}

	/** The editor of a new source on this file ({@link #createResource()}), as the source dialog shows it. */
	public com.quarelia.bean.BeanEditorPanel getEditor() {
		return new com.quarelia.bean.BeanEditorPanel(createResource(), null, false);
	}

	/** A new source on this file. */
	public ResourceItem createResource() {
		ResourceItem item = new ResourceItem();
		item.setConnection(this);
		return item;
	}

	@Override
	public FileReportType getDataSet() {
		return FileReportType.INSTANCE;
	}

	@Override
	public String[] getColumnNames() {
		return null;
	}

	/** No JDBC driver class: the file is read through the options of AccessLegacyConverter. */
	@Override
	public String getUrl() {
		return null;
	}

	/** The location of the database, as the other data sources answer getPassword. */
	@Override
	public String getPassword() {
		return mdbFilePath;
	}

	@Override
	public BaseBean getRootNode() {
		return createResource();
	}

	@Override
	public String getDisplayName() {
		return mdbFilePath_parameterName != null ? mdbFilePath_parameterName : resourceRef.getDisplayName();
	}

	@Override
	public String getDescription() {
		return getDataSet().getLabel();
	}

	/** Drops the reference to the parameter that holds the path. */
	@Override
	public void reset() {
		mdbFilePath_parameterName = null;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj, NullResultPolicy nullPolicy) {
		if (!super.isEquivalentTo(obj, nullPolicy)) return false;
		return sameFields((MdbConnection) obj);
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj) {
		if (!super.isEquivalentTo(obj)) return false;
		return sameFields((MdbConnection) obj);
	}

	private boolean sameFields(MdbConnection other) {
		if ((mdbFilePath != other.mdbFilePath) && ((mdbFilePath == null) || !mdbFilePath.equals(other.mdbFilePath))) return false;
		if ((mdbFilePath_parameterName != other.mdbFilePath_parameterName) && ((mdbFilePath_parameterName == null) || !mdbFilePath_parameterName.equals(other.mdbFilePath_parameterName))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + (mdbFilePath == null ? 0 : mdbFilePath.hashCode());
		hash = hash * 31 + (mdbFilePath_parameterName == null ? 0 : mdbFilePath_parameterName.hashCode());
		return hash;
	}

	// COPY CONSTRUCTOR
	public MdbConnection(MdbConnection copyFrom, ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		mdbFilePath = copyFrom.mdbFilePath;
		mdbFilePath_parameterName = copyFrom.mdbFilePath_parameterName;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(MdbConnection copyFrom) {
		super.copyFieldsFrom(copyFrom);
		mdbFilePath = copyFrom.mdbFilePath;
		mdbFilePath_parameterName = copyFrom.mdbFilePath_parameterName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MdbConnection(this, null);
	}
}
