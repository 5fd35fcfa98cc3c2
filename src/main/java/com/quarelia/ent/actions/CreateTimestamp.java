/*
 * An action that writes a header line carrying a fresh display name and then has each held
 * timestamp action export itself to the two writers, in list order. It offers a fixed set of five
 * timestamp action classes both to the list editor and to addDefaultActions, which builds one
 * instance holding one of each. Equality, hashing and copying cover the actions list on top of the
 * superclass fields. A static initializer fills the string table used for labels, tooltip and
 * descriptions before any of this runs.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.ent.actions.timestampactions.CopyTimestampedResource;
import com.quarelia.ent.actions.timestampactions.CreateLinkFileTimestampAction;
import com.quarelia.ent.actions.timestampactions.EmailTimestampedResource;
import com.quarelia.ent.actions.timestampactions.FilterWebPage;
import com.quarelia.ent.actions.timestampactions.PlainTextLink;
import com.quarelia.ent.actions.timestampactions.TimestampAction;
import com.quarelia.util.Messages;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class CreateTimestamp extends Action

{
	/**
	 * Editor accessory for the actions list.
	 */
	@SuppressWarnings("unchecked")
	public EditorAccessory createEditorAccessory_actions() {
		EditorAccessory _ea;
		// The editor offers exactly the classes from getActionClasses, labelled from string table
		// entries 4 and 2.
		_ea = EditorAccessory.ofClassesWithLabel(getElementTypes_actions(), Messages.format(stringTable[4]), Messages.format(stringTable[2]) , 0, true);
		_ea.tooltip = Messages.format(stringTable[1]);
		return _ea;
	}

	/**
	 * Delegating here keeps the editor's choices in step with the set addDefaultActions
	 * instantiates.
	 */
	static public Class[] getElementTypes_actions() {
		return getActionClasses();
	}
	
	static private Class[] getActionClasses()
	{
		// The order of these additions fixes the order shown in the editor and the order in a
		// default instance.
		final ArrayList<Class> classList = new ArrayList<Class>();
		classList.add(CopyTimestampedResource.class);
		classList.add(EmailTimestampedResource.class);
		classList.add(FilterWebPage.class);
		classList.add(PlainTextLink.class);
		classList.add(CreateLinkFileTimestampAction.class);
		return classList.toArray(new Class[classList.size()]);
	}

	/**
	 * List order is export order; copying keeps a null list as null, and equality and hashing
	 * accept null.
	 */
	public ArrayList<TimestampAction> actions = new ArrayList<TimestampAction>(); 
	
	/**
	 * Create an instance
	 */
	public CreateTimestamp()
	{
	}

	/**
	 * Friendly text description of the specific instance
	 */
	@Override
	public String getDescription()
	{
		return Messages.format(stringTable[5]);
	}

	/**
	 * Write the enclosed actions to the given writers
	 */
	@Override
	public void execute(PrintWriter writer, PrintWriter rulesWriter) throws Exception
	{
		// One DisplayName is shared by the header and every action's export, so all of them see
		// the same object.
		final DisplayName displayName = new DisplayName();
		
		writer.println(stringTable[3] + displayName.text + "");

		// An empty list writes only the header line.
		for(final TimestampAction action: actions)
		{
			action.export(writer,rulesWriter, displayName);
		}
	}
	
	/**
	 * Add a new instance holding one of each timestamp action to the list
	 */
	@Override
	public void addDefaultActions(List<Action> actionsList)
	{
		final  CreateTimestamp newAction = new  CreateTimestamp();
		
		for(final Class actionClass: getActionClasses())
		{
			try
			{
				// Each class needs an accessible no-argument constructor; a failure aborts the
				// loop before newAction is added, so actionsList stays unchanged.
				final TimestampAction actionInstance = (TimestampAction)actionClass.newInstance(); 
				newAction.actions.add(actionInstance);
			}
			catch (InstantiationException | IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
		actionsList.add(newAction);
	}

	/**
	 * Generate a hash-value consistent with the bean fields 
	*/
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int hash = super.hashCode();
		// Example: a superclass hash of 5 with a null list gives 5*31+0 = 155.
		hash = hash*31 + ((actions==null)?0:actions.hashCode());
		return hash;
	}

	/**
	 * Test for field equality 
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		if(!super.isEqualTo(obj)) return false;
	
		final CreateTimestamp that = (CreateTimestamp)obj;
	
		// The same reference, including both null, skips the check; lists of different classes are
		// unequal before any element is compared.
		if(this.actions != that.actions)
		{
			if(this.actions==null || that.actions==null
				|| this.actions.getClass() != that.actions.getClass()
			) return false;
			if(!BeanUtils3.getField(this.actions, that.actions))
				return false;
		}
		return true;
	}

	/**
	 * Test for field equality, filtering nested beans 
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy actionable)
	{
		if(!super.isEqualToFiltered(obj, actionable)) return false;
	
		final CreateTimestamp that = (CreateTimestamp)obj;
	
		if(this.actions != that.actions)
		{
			if(this.actions==null || that.actions==null
				|| this.actions.getClass() != that.actions.getClass()
			) return false;
			// Same rule as isEqualTo, with the policy passed on for nested beans.
			if(!BeanUtils3.getField(this.actions, that.actions, actionable))
				return false;
		}
		return true;
	}

	/**
	 * Type-specific copy constructor.
	 */
	public CreateTimestamp(CreateTimestamp that, ArgumentHolder ignored)
	{
		super(that, null);
		// The list is duplicated through ListCopier rather than shared; the holder argument is not
		// read.
		this.actions = that.actions==null ? null : ListCopier.copy(that.actions);
	}

	/**
	 * Define type-specific copyFieldsFrom
	 */
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	protected void copyFieldsFrom(final CreateTimestamp that)
	{
		super.copyFields(that);
		this.actions = (that.actions==null) ? null : ListCopier.copy(that.actions);
	}

	/**
	 * Type-specific clone
	 */
	@Override
	@SuppressWarnings("unchecked")
	@MethodAnnotation
	public Bean copy()
	{
		// Cloning goes through the copy constructor, so both follow the same list-copy rule.
		return new CreateTimestamp(this, null);
	}

	private static final String[] stringTable;

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	// fixed string values are stored packed as length-prefixed chunks and decoded at class load
	static {
		final String[] strings = new String[6];
		int count = 0;

		// In each block offset starts at -1 so the increment lands on the first chunk; after a
		// chunk, the char at the new offset is the next chunk's length and the next increment
		// steps past it, and count carries over so the second block fills the slots after the
		// first.
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '8';
		int offset = -1;
		if (packedLength > 0) while (true)
		{
			offset++;
			strings[count++] = decode(packed.substring(offset, offset + chunkLength), 13);
			offset += chunkLength;
			if (offset >= packedLength) break;
			chunkLength = packed.charAt(offset);
		}

		packed = "";
		packedLength = packed.length();
		chunkLength = '\u0011';
		offset = -1;
		if (packedLength > 0) while (true)
		{
			offset++;
			// The second block is decoded with its own key.
			strings[count++] = decode(packed.substring(offset, offset + chunkLength), 12);
			offset += chunkLength;
			if (offset >= packedLength) break;
			chunkLength = packed.charAt(offset);
		}

		stringTable = strings;
		// Entry 0 is translated once at class load.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.translate(stringTable[0]);
	}

	private static String decode(String chunk, int key)
	{
		final char[] chars = chunk.toCharArray();
		int index = 0;
		do
		{
			int mask;
			// The mask depends only on position modulo 7 and is XORed with the key, so decoding a
			// result again with the same key gives back the input.
			switch (index % 7)
			{
				case 0:
					mask = 121;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 65;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
