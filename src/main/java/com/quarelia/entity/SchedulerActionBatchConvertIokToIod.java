/*
 * Lets a user edit the settings of a BatchConvertIokToIod scheduler action: a folder to scan and
 * an IOD compression mode. readFromPersistedBean and writeToPersistedBean map these fields to and
 * from the action object, turning the folder location into a path and back. Title and description
 * pass STRINGS entries through Messages.translate in the welcome-app context. Equality, hashing
 * and copying extend the superclass versions with the two fields here.
 */
package com.quarelia.entity;

import com.quarelia.CompressionMode;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.EditorKind;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.BatchConvertIokToIod;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

/**
 * Documents three REST parameters: actionName, the folder's _location path marked read-only with a
 * hint, and the compression mode.
 */
@RestApiSpec(@ApiInfo({@RestApiTypeDoc(params=@RestMethodOptions("actionName")),
		@RestApiTypeDoc(params=@RestMethodOptions(value="iokFolderLocation/_location",readOnly=true,hint="A folder which contains IOK files (recursively)"
			+ "Each IOK found will be converted to [iokFileName].iod. Does not overwrite existing iod files.")),
		@RestApiTypeDoc(params=@RestMethodOptions("iodWriteCompression"))}))
@TypeInfo(group="WelcomeApp",value="SchedulerAction_BatchConvertIokToIod")
public class SchedulerActionBatchConvertIokToIod extends NamedActionBase<BatchConvertIokToIod>{
	// Mandatory field whose chooser metadata carries the foldersOnly option aimed at the _location
	// subfield.
	@ColumnSpec(label="Folder containing IOK files",chooser=@RestRequirementOptions(example="Select folder",hint="Enter path to folder or click browse"),mandatory=true,
	meta=@MetaLabel(option="foldersOnly",target="_location"))
	public FileLocationOptions iokFolderLocation;
	
	// Edited as a list of CompressionMode choices.
	@ColumnSpec(label="IOD compression settings",editor=EditorKind.LIST,description="Whether the IOD should have compressed data, and which type of it.")
	public CompressionMode iodWriteCompression;

	// Three slots set once by the static initializer: index 0 is the title key, 1 the description
	// key and 2 the returned type name.
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0018';
		int offset = -1;
		String[] result;
		// Data is read in chunks whose length comes from the character just before each chunk;
		// each finished chunk becomes the next array entry.
		if (dataLength == 0) result = decoded; else outer: while (true) {
			offset++;
			char[] chunk = data.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] buffer = chunk;
			int seed = 103;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int seedValue = seed;
					char[] source = buffer;
					int index = pos;
					while (true) {
						char[] target = source;
						int targetIndex = index;
						int mask = seedValue;
						char ch = source[index];
						int key;
						switch (pos % 7) {
							case 0:
								key = 84;
								break;
							case 1:
								key = 107;
								break;
							case 2:
								key = 113;
								break;
							case 3:
								key = 117;
								break;
							case 4:
								key = 59;
								break;
							case 5:
								key = 18;
								break;
							default:
								key = 117;
								break;
						}
						target[targetIndex] = (char) (ch ^ (mask ^ key));
						pos++;
						if (seed != 0) {
							break;
						}
						seedValue = seed;
						source = buffer;
						index = seed;
					}
					state = 1;
					continue;
				}
				int end = limit;
				if (end <= pos) {
					String value = new String(buffer).intern();
					decoded[count++] = value;
					// Moves past the chunk. If data remains, the character at the new offset gives
					// the next chunk length, and the outer loop's offset++ steps over it.
					if ((offset += chunkLength) < dataLength) {
						chunkLength = data.charAt(offset);
						break;
					}
					result = decoded;
					break outer;
				}
				state = 0;
			}
		}
		STRINGS = result;
	}

	public SchedulerActionBatchConvertIokToIod() {
		super();
		// Defaults: an empty FileLocationOptions and FAST_COMPRESSION.
		iokFolderLocation=new FileLocationOptions();
		iodWriteCompression=CompressionMode.FAST_COMPRESSION;
	}
	@Override
	public Class<BatchConvertIokToIod> getActionClass() {
		// Ties this editor bean to the action type it reads and writes.
		return BatchConvertIokToIod.class;
	}
@Override
public String getTitle() {
	return Messages.translate(STRINGS[0],new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});	  
}
	@Override
	public String getTypeName() {
		return STRINGS[2];
	}
@Override
public String getDescription() {
	return  Messages.translate(STRINGS[1],new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}
@Override
protected void readFromPersistedBean(BatchConvertIokToIod a,RefreshOwner owner) {
	// The stored folderLocation is converted through the inherited toFolderOrFile helper;
	// compression is copied as is.
	iokFolderLocation=toFolderOrFile(a.folderLocation);
	iodWriteCompression=a.iodWriteCompression;
}
@Override
protected void writeToPersistedBean(BatchConvertIokToIod a,RefreshOwner owner) {
	 // Reverse of readFromPersistedBean: the edited location goes back through toPath.
	 a.folderLocation=toPath(iokFolderLocation);
	 a.iodWriteCompression=iodWriteCompression;
}
	public SchedulerActionBatchConvertIokToIod(SchedulerActionBatchConvertIokToIod o,ArgumentHolder holder) {
		super(o,null);
		// The folder options are copied through their own copy constructor so the copy does not
		// share that object; the enum value is shared.
		this.iokFolderLocation=o.iokFolderLocation==null?null:new FileLocationOptions(o.iokFolderLocation,null);
		this.iodWriteCompression=o.iodWriteCompression;
	}
	@MethodAnnotation
	protected void copyFieldsFrom(SchedulerActionBatchConvertIokToIod o) {
		super.copyFieldsFrom(o);
		this.iokFolderLocation=o.iokFolderLocation==null?null:new FileLocationOptions(o.iokFolderLocation,null);
		this.iodWriteCompression=o.iodWriteCompression;
	}
	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new SchedulerActionBatchConvertIokToIod(this,null);
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o,NullResultPolicy filterForNested) {
		// Superclass fields must match before this class's two fields are checked.
		if(!super.isEqualTo(o,filterForNested))return false;
		SchedulerActionBatchConvertIokToIod other=(SchedulerActionBatchConvertIokToIod)o;
		// The filtered overload compares folder options via BeanUtils3.equalsBeans with the
		// policy; the plain overload uses their isEqualTo.
		if(this.iokFolderLocation!=other.iokFolderLocation&&(this.iokFolderLocation==null||other.iokFolderLocation==null||!BeanUtils3.equalsBeans(this.iokFolderLocation,other.iokFolderLocation,filterForNested)))return false;
		if(this.iodWriteCompression!=other.iodWriteCompression)return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		if(!super.isEqualTo(o))return false;
		SchedulerActionBatchConvertIokToIod other=(SchedulerActionBatchConvertIokToIod)o;
		if(this.iokFolderLocation!=other.iokFolderLocation&&(this.iokFolderLocation==null||other.iokFolderLocation==null||!this.iokFolderLocation.isEqualTo(other.iokFolderLocation)))return false;
		if(this.iodWriteCompression!=other.iodWriteCompression)return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Starts from the superclass hash so inherited fields count too.
		int result=super.hashCode();
		result=31*result+(this.iokFolderLocation==null?0:this.iokFolderLocation.hashCode());
		// A null compression mode adds 0; otherwise its ordinal is added.
		result=31*result+(this.iodWriteCompression==null?0:this.iodWriteCompression.ordinal());
		return result;
	}
}
