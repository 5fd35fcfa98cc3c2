/*
 * Holds the settings for publishing into a PowerPoint file: the writer mode, the file location,
 * how data is inserted and at which page, and nested screenshot options. Annotations arrange these
 * fields into REST/UI sections, and the Input, Content and Screenshot sections are all drawn from
 * screenshotOptions. The bean methods follow the same scheme as the other option classes: defaults
 * in the no-argument constructor, filtered and unfiltered content equality, a hash built by
 * multiplying by 31, and copying that rebuilds the location and screenshot objects.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.HdfsFileLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value="PowerPointPublisherOptions")
@RestApiSpec({
	// The Output section lists locationOptions, writer, insertBehaviour and insertPosition by
	// name, so these strings must follow any field rename.
	@ApiInfo(path = "Output", value = {
		@RestApiTypeDoc(summary = "locationOptions"),
		@RestApiTypeDoc(params = @RestMethodOptions("writer")),
		@RestApiTypeDoc(params = {
			@RestMethodOptions("insertBehaviour"),
			@RestMethodOptions("insertPosition") 
		})
	}),
	@ApiInfo(path = "Input", value = @RestApiTypeDoc(path = "screenshotOptions")),
	@ApiInfo(path = "Content", value = @RestApiTypeDoc(path = "screenshotOptions")),
	@ApiInfo(path = "Screenshot", value = @RestApiTypeDoc(path = "screenshotOptions"))
})
public class PowerPointPublisherOptions extends BlockOptions
{
    // Defaults to DIRECT; compared by reference and hashed by ordinal.
    @ColumnSpec(label="Writer")
    public PublishWriter writer;
    
	// Location
	@RestFieldOptions({
		// The three location classes offered for locationOptions; the default FileLocationOptions
		// is one of them, and the ppt and pptx extensions are offered for file choice.
		FileLocationOptions.class,
		UrlLocationOptions.class,
		HdfsFileLocationOptions.class
	})
	@ColumnSpec(label="Type", searchable=true, fileExtensions={"ppt","pptx"})
	public FileLocationOptions2 locationOptions;
    
	// Defaults to OVERWRITE; it controls whether insertPosition is shown.
	@ColumnSpec(label="Insert data", output=WidgetType.DROPDOWN)
    public InsertBehaviour insertBehaviour;
	// Visible only when insertBehaviour matches POSITION; defaults to 1, and as an int it is never
	// null and adds its raw value to the hash.
	@ColumnSpec(label="Page", visibleWhen = @RestParameter(name = "insertBehaviour", suffix = "POSITION"))
    public int insertPosition;
    // Has no ColumnSpec; its fields are shown through the three ApiInfo sections that point at
    // screenshotOptions.
    public ScreenshotOptions screenshotOptions;
    
    
	// ----------------------------------------------------------
	//   Bean boilerplate below
	// ----------------------------------------------------------
	
	public PowerPointPublisherOptions() {
		this.writer = PublishWriter.DIRECT;
		this.locationOptions = new FileLocationOptions();
		this.insertBehaviour = InsertBehaviour.OVERWRITE;
		this.insertPosition = 1;
		this.screenshotOptions = new ScreenshotOptions();
	}
	
	// Filtered content comparison: the superclass check runs first, then enums and the int are
	// compared directly and nested beans are compared through BeanUtils3.equalsFiltered with the
	// filter.
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean that0, NullResultPolicy filterForNested) {
		if (!super.matchesNested(that0, filterForNested)) {
			return false;
		}
		PowerPointPublisherOptions that = (PowerPointPublisherOptions) that0;
		if (this.writer != that.writer) {
			return false;
		}
		// locationOptions values must be of the same runtime class, so a file location and a URL
		// location never match.
		if (this.locationOptions != that.locationOptions && (this.locationOptions == null || that.locationOptions == null || this.locationOptions.getClass() != that.locationOptions.getClass() || !BeanUtils3.equalsFiltered(this.locationOptions, that.locationOptions, filterForNested))) {
			return false;
		}
		if (this.insertBehaviour != that.insertBehaviour) {
			return false;
		}
		if (this.insertPosition != that.insertPosition) {
			return false;
		}
		if (this.screenshotOptions != that.screenshotOptions && (this.screenshotOptions == null || that.screenshotOptions == null || !BeanUtils3.equalsFiltered(this.screenshotOptions, that.screenshotOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	// Same rules as matchesNested, but nested beans are compared through their own equalsContent,
	// with no filter.
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean that0) {
		if (!super.equalsContent(that0)) {
			return false;
		}
		PowerPointPublisherOptions that = (PowerPointPublisherOptions) that0;
		if (this.writer != that.writer) {
			return false;
		}
		if (this.locationOptions != that.locationOptions && (this.locationOptions == null || that.locationOptions == null || this.locationOptions.getClass() != that.locationOptions.getClass() || !this.locationOptions.equalsContent(that.locationOptions))) {
			return false;
		}
		if (this.insertBehaviour != that.insertBehaviour) {
			return false;
		}
				if (this.insertPosition != that.insertPosition) {
			return false;
		}
		if (this.screenshotOptions != that.screenshotOptions && (this.screenshotOptions == null || that.screenshotOptions == null || !this.screenshotOptions.equalsContent(that.screenshotOptions))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Reads the shared PublishWriter counter; it is incremented and stored back only when no
		// registry instance exists, and it does not affect the returned hash.
		int hashCode = PublishWriter.getCounter();
		int hash = super.hashCode();
		hash = (31 * hash) + ((this.writer == null)?0:this.writer.ordinal());
		hash = (31 * hash) + ((this.locationOptions == null)?0:this.locationOptions.hashCode());
		hash = (31 * hash) + ((this.insertBehaviour == null)?0:this.insertBehaviour.ordinal());
		// For example, a running hash of 10 and page 3 give 31*10+3 = 313; large values wrap as
		// int arithmetic does.
		hash = (31 * hash) + this.insertPosition;
		hash = (31 * hash) + ((this.screenshotOptions == null)?0:this.screenshotOptions.hashCode());
		if (Bean.getRegistryInstance() == null) {
			hashCode++;
			PublishWriter.setCounter(hashCode);
		}
		return hash;
	}

	// Copy constructor behind copy(): the enums and the int are copied by value, while the
	// location and screenshot beans are rebuilt, with null staying null.
	public PowerPointPublisherOptions(PowerPointPublisherOptions that, ArgumentHolder ignored) {
		super(that, null);
		this.writer = that.writer;
		this.locationOptions = (FileLocationOptions2) ((that.locationOptions == null)?null:that.locationOptions.copy());
		this.insertBehaviour = that.insertBehaviour;
		this.insertPosition = that.insertPosition;
	
		// Built through the ScreenshotOptions copy constructor rather than copy(), so no cast is
		// needed here.
		this.screenshotOptions = (that.screenshotOptions == null)?null:new ScreenshotOptions(that.screenshotOptions, null);
	}
	
	// Overwrites every field in place from that, after the superclass fields; it must stay in step
	// with the copy constructor.
	@MethodAnnotation
	protected void copyFrom(PowerPointPublisherOptions that) {
		super.copyFrom(that);
		this.writer = that.writer;
		this.locationOptions = (FileLocationOptions2) ((that.locationOptions == null)?null:that.locationOptions.copy());
		this.insertBehaviour = that.insertBehaviour;
		this.insertPosition = that.insertPosition;
		this.screenshotOptions = (that.screenshotOptions == null)?null:new ScreenshotOptions(that.screenshotOptions, null);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PowerPointPublisherOptions(this, null);
	}
}
