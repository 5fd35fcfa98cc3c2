/*
 * Runs every block in the project's workflow as one publishing step and reports how many it
 * published. It builds a fresh block graph from the current workflow and takes its strict block
 * keys. It passes them, with the four option fields and a title, to ExecuteBlocks.execute, then
 * prints the returned count or an error. The copy constructor, copyFieldsFrom, both matches
 * overloads and hashCode each list the same four fields, so a new option must be added to all of
 * them. Message keys and fragments come from a static table built once when the class loads.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.ItemInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.util.Messages;

import java.io.PrintWriter;
import java.util.List;

@TypeInfo("PublishAllOutputBlocks")
public class PublishAllOutputBlocks 
		extends IOXFileSubAction 
{	
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION = "";

	/**
	 * Passed unchanged to ExecuteBlocks.execute; the no-argument constructor sets it to true.
	 */
	public boolean failOnError;
	
	/**
	 * Builds the optional editor entry for failOnError; the tooltip joins a raw table entry with a
	 * localized one.
	 */
	public EditorAccessory createEditorAccessory_failOnError() {
		EditorAccessory accessory = EditorAccessory.createOptional();
		accessory.title = Messages.get(sharedStrings[4]);
		accessory.tooltip = sharedStrings[3] +
				Messages.get(sharedStrings[8]);
		return accessory;
	}


	/**
	 * Defaults to true in the no-argument constructor and is passed through unchanged.
	 */
	public boolean reExecuteEverythingUpstream;
	

	/**
	 * Defaults to 5; nothing here checks its range, so zero or negative values reach ExecuteBlocks
	 * as they are.
	 */
	public int maxRetryForIsWorkflowBusy;
	

	/**
	 * Defaults to false in the no-argument constructor, but addDefaultAction turns it on.
	 */
	public boolean executeBlocksOneByOne;
	

	
	@Override
	public void execute(PrintWriter out, PrintWriter err, ItemInfo itemInfo) throws Exception {
		String s[] = ModelLoader.getSharedStrings();
		if (customTitle != null) { out.println(sharedStrings[2] + customTitle + sharedStrings[7]); }
	{out.println(Messages.get(sharedStrings[9]) + sharedStrings[5]);}
		
		
		// The graph is rebuilt on every call, so edits to the workflow between runs are seen.
		BlockGraph blockGraph = new BlockGraph(itemInfo.getProject().getModel().workflow);
		List<String> blockKeys = blockGraph.getStrictBlockKeys();
		boolean failOnError = this.failOnError;
		boolean executeBlocksOneByOne = this.executeBlocksOneByOne;
		boolean reExecuteEverythingUpstream = this.reExecuteEverythingUpstream;
		int maxRetryForIsWorkflowBusy = this.maxRetryForIsWorkflowBusy;
		// The title is a localized base, plus a separator entry and the custom title when
		// customTitle is set.
		String title = null; { title = Messages.get(sharedStrings[1]); if (customTitle != null) title += sharedStrings[10] + customTitle; }
		int ok = 0;
			{ok = ExecuteBlocks.execute(out, err, itemInfo, blockGraph, blockKeys, failOnError, executeBlocksOneByOne, reExecuteEverythingUpstream, maxRetryForIsWorkflowBusy, title);
		// A result of zero sends an error line to err; otherwise the count is formatted into the
		// output.
		if (ok == 0) { err.println(Messages.get(sharedStrings[0])); if (s != null) return; }
		{out.println(Messages.format(sharedStrings[6], ok));}}	
	}
	
			
	/**
	 * Registers an instance with failOnError and executeBlocksOneByOne both true; the other two
	 * options keep the constructor defaults of true and 5.
	 */
	@Override
	public void addDefaultAction(IOXFileAction action) {
		PublishAllOutputBlocks subAction = new PublishAllOutputBlocks();
		subAction.failOnError= true;
		subAction.executeBlocksOneByOne = true;
		action.subActions.add(subAction);
	}
	

	/**
	 * After the superclass check passes, p is cast and its four option fields are compared one by
	 * one; the first difference returns false.
	 */
	@Override
	@MethodAnnotation
	public boolean matches(Bean p, NullResultPolicy preferNestedResult) {
		if (!super.matches(p, preferNestedResult))
			return false;
		PublishAllOutputBlocks bean = (PublishAllOutputBlocks) p;
		if (failOnError != bean.failOnError) 
			return false;
		if (reExecuteEverythingUpstream != bean.reExecuteEverythingUpstream) 
			return false;
		if (maxRetryForIsWorkflowBusy != bean.maxRetryForIsWorkflowBusy) 
			return false;
		if (executeBlocksOneByOne != bean.executeBlocksOneByOne) 
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean p) {
		if (!super.matches(p))
			return false;
		PublishAllOutputBlocks bean = (PublishAllOutputBlocks) p;
		if (failOnError != bean.failOnError) 
			return false;
		if (reExecuteEverythingUpstream != bean.reExecuteEverythingUpstream) 
			return false;
		if (maxRetryForIsWorkflowBusy != bean.maxRetryForIsWorkflowBusy) 
			return false;
		if (executeBlocksOneByOne != bean.executeBlocksOneByOne) 
			return false;
		return true;
	}

	/**
	 * Booleans contribute 1231 or 1237, as Boolean.hashCode does; with super at 0, every flag true
	 * and a retry count of 5, the result is 1231, then 39392, then 1221157, then 37857098.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode(); 
		hash = hash*31 + (failOnError ? 1231 : 1237);
		hash = hash*31 + (reExecuteEverythingUpstream ? 1231 : 1237);
		hash = hash*31 + maxRetryForIsWorkflowBusy;
		hash = hash*31 + (executeBlocksOneByOne ? 1231 : 1237);
		return hash;
	}

	public PublishAllOutputBlocks() {
		super();
		this.failOnError = true;
		this.reExecuteEverythingUpstream = true;
		this.maxRetryForIsWorkflowBusy = 5;
		this.executeBlocksOneByOne = false;
	}

	/**
	 * Reads the four options straight from parent, so parent must not be null.
	 */
	public PublishAllOutputBlocks(PublishAllOutputBlocks parent, ArgumentHolder argumentHolder) {
		super(parent, null);
		this.failOnError = parent.failOnError;
		this.reExecuteEverythingUpstream = parent.reExecuteEverythingUpstream;
		this.maxRetryForIsWorkflowBusy = parent.maxRetryForIsWorkflowBusy;
		this.executeBlocksOneByOne = parent.executeBlocksOneByOne;
	}

	/**
	 * Copies the four options into an existing instance after the superclass copies its own
	 * fields.
	 */
	@MethodAnnotation		
	protected void copyFieldsFrom(PublishAllOutputBlocks parent) {
		super.copyFieldsFrom(parent);
		this.failOnError = parent.failOnError;
		this.reExecuteEverythingUpstream = parent.reExecuteEverythingUpstream;
		this.maxRetryForIsWorkflowBusy = parent.maxRetryForIsWorkflowBusy;
		this.executeBlocksOneByOne = parent.executeBlocksOneByOne;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PublishAllOutputBlocks(this, null);
	}
	
	/**
	 * Filled during class initialization, before any instance method can read it.
	 */
	private static final String[] sharedStrings = createSharedStrings();
	/**
	 * The second unpack call starts at the index the first one returned; slots it never reaches
	 * stay null.
	 */
	private static String[] createSharedStrings() {
		String[] strings = new String[11];
		int n = 0;
		n = unpackStrings(strings, n, "", 25, 71);
		unpackStrings(strings, n, "", 28, 27);
		return strings;
	}

	/**
	 * Splits a packed string into chunks, each chunk after the first being
	 * preceded by a character holding its length, decodes every chunk into
	 * the array and returns the next free index.
	 */
	private static int unpackStrings(String[] strings, int n, String packed, int firstLength, int seed) {
		// Example: with a first length of 2 and a packed string of "ab", a char with code 1, and
		// "c", the chunks are "ab" and then "c", and n grows by 2.
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return n;
		while (true) {
			// A length past the end of the string, or more chunks than the array has slots, makes
			// this line throw.
			strings[n++] = decodeChunk(packed.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= packed.length())
				return n;
			// The length is read as a char code, so one chunk can hold up to 65535 characters.
			length = packed.charAt(pos);
			pos++;
		}
	}

	/** XORs each character with the seed and a key cycling over seven values. */
	private static String decodeChunk(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			// The key repeats every seven positions; with seed 0, index 8 uses key 36 unchanged.
			switch (i % 7) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 120;
				break;
			case 4:
				key = 77;
				break;
			case 5:
				key = 104;
				break;
			default:
				key = 27;
				break;
			}
			// XOR undoes itself, so running the same seed and keys again gives back the input.
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		// Interning makes equal strings share one instance.
		return new String(chars).intern();
	}
}
