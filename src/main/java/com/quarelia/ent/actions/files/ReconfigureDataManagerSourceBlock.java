/*
 * Points a named source block of the input data model at a new source. execute checks that the
 * input entity is a StoredModelValue, finds the block by blockName, requires it to be a
 * SourceBlock, and resolves newSource to an ElementType2 through SourceRegistry. Only when all of
 * these pass does it replace the block's source and import method name. The editor-accessory
 * methods describe how newSource is edited and which classes it may take. equalsNested, equalsBean
 * and hashCode extend the inherited versions with both fields.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComponent;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.dm._legacy.LegacyReportDocument;
import com.quarelia.dm._legacy.SourceBlock;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.FieldValue;
import com.quarelia.SourceRegistry;
import com.quarelia.ElementType2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

@TypeLabel("Reconfigure DataManager 1 Source Block")
public class ReconfigureDataManagerSourceBlock extends FileSubAction {

	//-----------
	// Fields
	//-----------

    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
	
	/**
	 * Matched by findBlock against the blocks of the input model; it must name a SourceBlock.
	 */
	public String blockName;
	/**
	 * Must resolve through SourceRegistry.lookup, or execute stops without a change.
	 */
	public FieldValue newSource;	
	
	//-----------
	// Editor Accessories
	//-----------

	public FieldBinding createEditorAccessory_newSource() {
		// Not required, so the editor may leave newSource unset.
		FieldBinding fb = new FieldBinding();
		fb.required = false;
		fb.binder = new BeanComponent(false, Messages.translate(lookupStrings[11]), true);
		fb.tooltip = Messages.translate(lookupStrings[5]);
		return fb;
	}

	/**
	 * Gathers the classes of every registered element type in registry order, keeping any
	 * duplicates, so the editor offers exactly the source kinds that lookup can later resolve.
	 */
	public static Class[] getElementTypes_newSource() {
		ArrayList<Class> elementTypeClasses = new ArrayList<>();
		for (ElementType2 et : SourceRegistry.getSources())
			elementTypeClasses.addAll(Arrays.asList(et.getClasses()));
		return elementTypeClasses.toArray(new Class[elementTypeClasses.size()]);
	}

	//-----------
	// Bean
	//-----------

	@Override
	public String toString() {
		String s = super.toString();
		// A null blockName is shown as a message rather than the text "null".
		s += (blockName == null) ? lookupStrings[8] : "" + blockName;
		s += (newSource == null) ? lookupStrings[13] : lookupStrings[12] + newSource.getDescription();
		return s;
	}
	
	//-----------
	// FileSubAction
	//-----------

	@Override
	public void execute(PrintWriter out, PrintWriter err, EditorFactory factory) throws Exception {
		
		FieldValue 			inputEntity 			= factory.getInputEntity();
		
		// Find the DataModel being used as input...
		if (!(inputEntity instanceof StoredModelValue)) {
			// Any input other than a stored data model is reported on err, and the action returns
			// without changing anything.
			err.println(lookupStrings[1]);
			return;
		}
		
		// Find the requested Block in the DataModel...
		StoredModelValue inputDm = (StoredModelValue) inputEntity;
		BlockBase block = inputDm.storedModel.findBlock(blockName);
		// A missing block throws, while every other failed check only prints to err and returns.
		if (block==null)
			throw new LocalizedException2(Messages.translate(lookupStrings[10]) + lookupStrings[9] + blockName);
		if (!(block instanceof SourceBlock)) {
			err.println(lookupStrings[7] + blockName);
			return;
		}
		
		// Find the ElementType for the newSource...
		ElementType2 elementType = SourceRegistry.lookup(newSource);
		if (elementType==null) {
			err.println(Messages.translate(lookupStrings[3]) + lookupStrings[4] + newSource.getClass());
			return;
		}

		// Replace the  SourceBlock's source...
		SourceBlock sourceBlock = (SourceBlock) block;
		// The block receives whatever newSource.copy() returns rather than the newSource reference
		// itself.
		sourceBlock.source = (FieldValue) newSource.copy();
		// The import method comes from the element type matched to newSource, so the block's
		// source and its import method are set together.
		sourceBlock.importMethodNameInternal = elementType.getImportMethodName();

		out.println(lookupStrings[0] + blockName + lookupStrings[6] + newSource.toString() + "");
	}

	@Override
	public void addDefaultAction(FileAction act) {
		ReconfigureDataManagerSourceBlock a = new ReconfigureDataManagerSourceBlock();
		a.actionName = "";
		a.blockName = "";
		// The default template starts with a LegacyReportDocument as its new source.
		a.newSource = new LegacyReportDocument();
		act.subActions.add(a);
	}
	
	//-----------
	// Compatibility
	//-----------
	
	/**
	 * Compares blockName and newSource in addition to the inherited comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean b, NullResultPolicy r) {
		// Each field matches when both sides hold the same reference, including both null, or when
		// both are non-null and equal; newSource is compared through BeanUtils3.equalsNested with
		// the same policy r.
		return super.equalsNested(b, r)
				&& ((blockName == ((ReconfigureDataManagerSourceBlock) b).blockName)
					|| (blockName != null 
							&& ((ReconfigureDataManagerSourceBlock) b).blockName != null 
							&& blockName.equals(((ReconfigureDataManagerSourceBlock) b).blockName)))
				&& ((newSource == ((ReconfigureDataManagerSourceBlock) b).newSource)
					|| (newSource != null 
							&& ((ReconfigureDataManagerSourceBlock) b).newSource != null
							&& BeanUtils3.equalsNested(newSource, ((ReconfigureDataManagerSourceBlock) b).newSource, r)));
	}	
	
	/**
	 * Compares blockName and newSource in addition to the inherited comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean b) {
		// The null handling matches equalsNested, but newSource is compared with
		// BeanUtils3.equalsBean and no policy.
		return super.equalsBean(b)
				&& ((blockName == ((ReconfigureDataManagerSourceBlock) b).blockName)
					|| (blockName != null 
							&& ((ReconfigureDataManagerSourceBlock) b).blockName != null 
							&& blockName.equals(((ReconfigureDataManagerSourceBlock) b).blockName)))
				&& ((newSource == ((ReconfigureDataManagerSourceBlock) b).newSource)
					|| (newSource != null 
							&& ((ReconfigureDataManagerSourceBlock) b).newSource != null 
							&& BeanUtils3.equalsBean(newSource, ((ReconfigureDataManagerSourceBlock) b).newSource)));
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Mixes in each field with multiplier 31, and a null field adds 0. With a super hash of 1,
		// a blockName hash of 2 and a null newSource: (1*31+2)*31+0 = 1023.
		int result = super.hashCode() * 31;
		result += (blockName==null)? 0 : blockName.hashCode();
		result *= 31;
		result += (newSource==null)? 0 : newSource.hashCode();
		return result;
	}

	/**
	 * Declared before the static block, so the array already exists when the block fills it.
	 */
	private static final String[] lookupStrings = new String[14];
		
	// Decodes the message strings used by this class
	static {
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int partLength = 13;
		int pos = -1;
		// Same segment walk as below: each segment's length is taken from the char that follows
		// the previous segment.
		if (blob.length() != 0) while (true) {
			pos++;
			lookupStrings[count++] = decode(blob.substring(pos, pos + partLength), 17);
			pos += partLength;
			if (pos >= blobLength)
				break;
			partLength = blob.charAt(pos);
		}
		blob = "";
		blobLength = blob.length();
		partLength = 3;
		pos = -1;
		if (blob.length() != 0) while (true) {
			pos++;
			lookupStrings[count++] = decode(blob.substring(pos, pos + partLength), 20);
			pos += partLength;
			if (pos >= blobLength)
				break;
			partLength = blob.charAt(pos);
		}
		// Reads entry 2, so it must stay after both loops.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.format(lookupStrings[2]);
	}

	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int pos = 0;
		do {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 121;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 61;
					break;
				default:
					mask = 33;
					break;
			}
			// XORs each char with the key and a mask that repeats every 7 positions, so the
			// transform undoes itself.
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
}
