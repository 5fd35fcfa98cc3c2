/*
 * Builds one combined table from the input table and a list of further data sources. execute adds
 * the input table to a DataTableBuilder first, then opens each configured source through
 * EditorFactory and adds its table under the name at the same index in dataSetNames. Finally, it
 * returns the builder's view. A child task node is created for each source before any source is
 * read. The remaining methods compare, hash and deep-copy the option fields, and message keys for
 * labels and defaults come from a table filled by the static initializer.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

import java.awt.Component;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FlaggedProperty;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StringList;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskException;
import com.quarelia.util.TaskNode;

public class MultiSourceTransform extends TableOperation<MultiSourceTransform> {

	//////////////////////////////////////////////////////////////////////////////
	//
	// PROPERTIES
	
	public StringList fieldList;
	
	/**
	 * These option fields take part in both equality methods and in hashCode, and both copy paths
	 * copy them by value.
	 */
	public boolean createSourceField;

	@FlaggedProperty
	public boolean createNumericSourceField;

	public boolean removeSourceFieldFileExtension;

	public String sourceFieldName;

	public String numericSourceFieldName;

	/**
	 * Each entry is opened with EditorFactory in execute. dataSetNames must hold at least as many
	 * entries, since it is read at each source's index.
	 */
	public ActionOption[] sources;
	
	public String[] dataSetNames;

	private static final String[] strings;

	static {
		// Decodes the packed string table in two parts
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 8;
		int pos = -1;
		int mask = 114;
		boolean secondPart = false;
		// The table is read in two passes. When the first packed text runs out, the loop resets
		// its position and switches to the second text with its own starting chunk length and
		// mask, and it stops once that second text is exhausted too.
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int salt;
				switch (j % 7) {
					case 0:
						salt = 56;
						break;
					case 1:
						salt = 41;
						break;
					case 2:
						salt = 43;
						break;
					case 3:
						salt = 31;
						break;
					case 4:
						salt = 32;
						break;
					case 5:
						salt = 5;
						break;
					default:
						salt = 110;
						break;
				}
				// Each character is XORed with mask XOR a salt that cycles through seven values by
				// position within the chunk; the mask differs between the two passes.
				chars[j] = (char) (chars[j] ^ (mask ^ salt));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// While characters remain, the one just past the chunk holds the next chunk's length.
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 12;
			pos = -1;
			mask = 94;
			secondPart = true;
		}
		strings = decoded;
	}


	//////////////////////////////////////////////////////////////////////////////
	//
	// PUBLIC/PROTECTED METHODS

	@Override
	protected DataTable2 execute(DataTable2 dt, boolean record, boolean processPrivateMarkers, TaskNode taskNode, Component guiContext, ItemHolder2 item) throws TaskException {
		
		if(taskNode!=null) {
			taskNode.startChild(Messages.get(strings[3]));
		}
		
		// Process the sources

		TaskNode[] sourceTaskNodes = null;
		// The per-source nodes are created up front, labelled with 1-based numbers, so progress
		// can show every source before the first one is opened.
		if(sources!=null && taskNode!=null) {
			sourceTaskNodes = new TaskNode[sources.length];
			for(int i=0;i<sources.length;i++){
				sourceTaskNodes[i] = taskNode.addChild(Messages.format(strings[5], new Object[]{i+1}));
			}
		}
		
		DataTableBuilder builder = new DataTableBuilder(this, dt.getContext());
		// The input table always goes in first, under a name formatted with the application name,
		// so it comes before every configured source.
		builder.addSource(Messages.format(strings[0], new Object[]{AppInfo.getApplicationName()}), dt);
		if(sources!=null) {
			for(int i=0;i<sources.length;i++){
				
				// Each source gets a node for opening its data and a second node that is started
				// only after the table has been read.
				TaskNode dataSourceNode = sourceTaskNodes!=null ? sourceTaskNodes[i].startChild(Messages.get(strings[4])) : null;

				// Read the original items
				TaskNode itemNode = sourceTaskNodes!=null ? sourceTaskNodes[i].addChild(Messages.get(strings[3])) : null;
				Errors.enforceNoStall();
				
				ActionOption originalItemData = sources[i];
				DataTable2 originalItem;
				try {
					// Any exception from opening the source goes through wrapException and is
					// thrown, so one failing source stops the whole operation.
					originalItem = EditorFactory.createEditor(null, originalItemData, dataSourceNode, false).getDataTable();
				} catch(Exception ex) {
					throw wrapException(ex);
				}
				
				// Make sure the node is started.
				Errors.enforceNoStall();
				if(itemNode!=null) {
					itemNode.start();
				}
				
				// Combine the datasets
				builder.addSource(dataSetNames[i], originalItem);
			}
		}
		
		// The view is built only after all sources have been added.
		return builder.buildView(guiContext, true);
	}

	@Override
	public String getTypeName() {
		return Messages.get(strings[2]);
	}

	@Override
	public boolean allowsNesting() {
		return true;
	}

	
	//////////////////////////////////////////////////////////////////////////////
	//
	// GENERATED EQUALITY CODE
		
	  @MethodAnnotation
	  @Override
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
	    final MultiSourceTransform other = (MultiSourceTransform) obj;
	    // Uses the filtered comparison for the list and both arrays, passing filterForNested on.
	    // For fieldList, the two objects must also be of the same runtime class.
	    if (this.fieldList != other.fieldList && (this.fieldList == null || other.fieldList == null || this.fieldList.getClass() != other.fieldList.getClass() || !BeanUtils3.equalsFiltered(this.fieldList, other.fieldList, filterForNested))) {
	      return false;
	    }
	    if (this.createSourceField != other.createSourceField) {
	      return false;
	    }
	    if (this.createNumericSourceField != other.createNumericSourceField) {
	      return false;
	    }
	    if (this.removeSourceFieldFileExtension != other.removeSourceFieldFileExtension) {
	      return false;
	    }
	    if (this.sourceFieldName != other.sourceFieldName && (this.sourceFieldName == null || other.sourceFieldName == null || !this.sourceFieldName.equals(other.sourceFieldName))) {
	      return false;
	    }
	    if (this.numericSourceFieldName != other.numericSourceFieldName && (this.numericSourceFieldName == null || other.numericSourceFieldName == null || !this.numericSourceFieldName.equals(other.numericSourceFieldName))) {
	      return false;
	    }
	    if (this.sources != other.sources && (this.sources == null || other.sources == null || !BeanUtils3.equalsFiltered(this.sources, other.sources, filterForNested))) {
	      return false;
	    }
	    if (this.dataSetNames != other.dataSetNames && (this.dataSetNames == null || other.dataSetNames == null || !BeanUtils3.equalsFiltered(this.dataSetNames, other.dataSetNames, filterForNested))) {
	      return false;
	    }
	    return true;
	  }
	
	  @MethodAnnotation
	  @Override
	public boolean isEqualTo(Bean obj) {
	    final MultiSourceTransform other = (MultiSourceTransform) obj;
	    // Unlike equalsFiltered, this compares fieldList with its own isEqualTo and the arrays
	    // with BeanUtils3.equalsDeep.
	    if (this.fieldList != other.fieldList && (this.fieldList == null || other.fieldList == null || this.fieldList.getClass() != other.fieldList.getClass() || !this.fieldList.isEqualTo(other.fieldList))) {
	      return false;
	    }
	    if (this.createSourceField != other.createSourceField) {
	      return false;
	    }
	    if (this.createNumericSourceField != other.createNumericSourceField) {
	      return false;
	    }
	    if (this.removeSourceFieldFileExtension != other.removeSourceFieldFileExtension) {
	      return false;
	    }
	    if (this.sourceFieldName != other.sourceFieldName && (this.sourceFieldName == null || other.sourceFieldName == null || !this.sourceFieldName.equals(other.sourceFieldName))) {
	      return false;
	    }
	    if (this.numericSourceFieldName != other.numericSourceFieldName && (this.numericSourceFieldName == null || other.numericSourceFieldName == null || !this.numericSourceFieldName.equals(other.numericSourceFieldName))) {
	      return false;
	    }
	    if (this.sources != other.sources && (this.sources == null || other.sources == null || !BeanUtils3.equalsDeep(this.sources, other.sources))) {
	      return false;
	    }
	    if (this.dataSetNames != other.dataSetNames && (this.dataSetNames == null || other.dataSetNames == null || !BeanUtils3.equalsDeep(this.dataSetNames, other.dataSetNames))) {
	      return false;
	    }
	    return true;
	  }
	
	  @MethodAnnotation
	  @Override
	public int hashCode() {
	    int hash = 1;
	    hash = 31 * hash + (null == this.fieldList ? 0 : this.fieldList.hashCode());
	    hash = 31 * hash + (this.createSourceField ? 1231 : 1237);
	    hash = 31 * hash + (this.createNumericSourceField ? 1231 : 1237);
	    hash = 31 * hash + (this.removeSourceFieldFileExtension ? 1231 : 1237);
	    hash = 31 * hash + (null == this.sourceFieldName ? 0 : this.sourceFieldName.hashCode());
	    hash = 31 * hash + (null == this.numericSourceFieldName ? 0 : this.numericSourceFieldName.hashCode());
	    // The arrays are hashed through hashCodeDeep rather than by identity, matching the deep
	    // array comparison in isEqualTo.
	    hash = 31 * hash + (null == this.sources ? 0 : BeanUtils3.hashCodeDeep(this.sources));
	    hash = 31 * hash + (null == this.dataSetNames ? 0 : BeanUtils3.hashCodeDeep(this.dataSetNames));
	    return hash;
	  }

	  /** Copy constructor. */
	  public MultiSourceTransform(MultiSourceTransform copyFrom, ArgumentHolder marker) {
	    super(copyFrom, null);
	    
			// fieldList is copied through its own copy method, so the two instances do not share
			// one list object.
			this.fieldList = (StringList)((copyFrom.fieldList != null) ? copyFrom.fieldList.copy() : null);
			this.createSourceField = copyFrom.createSourceField;
			this.createNumericSourceField = copyFrom.createNumericSourceField;
			this.removeSourceFieldFileExtension = copyFrom.removeSourceFieldFileExtension;
			this.sourceFieldName = copyFrom.sourceFieldName;
			this.numericSourceFieldName = copyFrom.numericSourceFieldName;
			// A fresh clone of the sources array is passed to ListCopier.copyElements together
			// with the original array, so the new instance does not hold the original array
			// object.
			this.sources = (ActionOption[])((copyFrom.sources != null) ? ListCopier.copyElements(copyFrom.sources, copyFrom.sources.clone()) : null);
			// A shallow clone is enough here, because String elements are immutable.
			this.dataSetNames = (copyFrom.dataSetNames != null) ? copyFrom.dataSetNames.clone() : null;
	  }
	  
	  @MethodAnnotation
	  protected void copyFields(MultiSourceTransform copyFrom) {
	    super.copyFields(copyFrom);
	    
			// Mirrors the copy constructor, but overwrites the fields of an instance that already
			// exists after the superclass has copied its own state.
			this.fieldList = (StringList)((copyFrom.fieldList != null) ? copyFrom.fieldList.copy() : null);
			this.createSourceField = copyFrom.createSourceField;
			this.createNumericSourceField = copyFrom.createNumericSourceField;
			this.removeSourceFieldFileExtension = copyFrom.removeSourceFieldFileExtension;
			this.sourceFieldName = copyFrom.sourceFieldName;
			this.numericSourceFieldName = copyFrom.numericSourceFieldName;
			this.sources = (ActionOption[])((copyFrom.sources != null) ? ListCopier.copyElements(copyFrom.sources, copyFrom.sources.clone()) : null);
			this.dataSetNames = (copyFrom.dataSetNames != null) ? copyFrom.dataSetNames.clone() : null;
	  }
	  
	  /** Creates an instance with the default property values. */
	  public MultiSourceTransform() {
	    super();
	    
		// A new instance is set to create a source field by default, with no numeric source field
		// and file extensions kept.
		this.createSourceField = true;
		this.createNumericSourceField = false;
		this.removeSourceFieldFileExtension = false;
		// The default source field name is a localized message, looked up in the table filled by
		// the static initializer.
		this.sourceFieldName = Messages.get(strings[1]);
		this.numericSourceFieldName = null;
	  }
	  
	  @MethodAnnotation
	  @Override
	public Bean copy() {
	    return new MultiSourceTransform(this, null);
	  }
}
