/*
 * Represents a file picked on the user's own device; it adds no fields, points resolution at
 * LocalPathResolver.INSTANCE, and leaves copying entirely to FileLocationOptions2.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo( group = "CommonApi", value = "UploadFileLocationOptions", description = "On your computer/device", label = "Choose a file on your local computer or device, which must be uploaded to Omniscope before using it.", icon = "#material-icon:cloud-upload" )
public class UploadFileLocationOptions extends FileLocationOptions2 {

	@Override
	public LocalPathResolver getTarget() {
		return LocalPathResolver.INSTANCE;
	}


	/**
	 * ****************************** Constructor and copy() *******************************************************
	 */
	public UploadFileLocationOptions() {
		super();
	}


	/**
	 * The marker is ignored, and because every field is inherited, the superclass copy covers the
	 * whole state.
	 */
	public UploadFileLocationOptions( UploadFileLocationOptions copyFrom, ArgumentHolder marker ) {
		super( copyFrom, null );
	}
	
	
	@MethodAnnotation
	protected void copyFields( UploadFileLocationOptions copyFrom ) {
		super.copyFields( (FileLocationOptions2) copyFrom );
	}


	@MethodAnnotation
	@Override
	public Bean copy() {
		// Passes a null marker to the copy constructor, which ignores it.
		return new UploadFileLocationOptions( this, null );
	}

}
