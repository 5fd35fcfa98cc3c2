/*
 * Identifies a shared macro by a path relative to the platform root and resolves it to a template
 * resource. createMacro fetches that template, checks that it exists, is accessible and lies
 * within the root, and returns the template itself, throwing ContextualException with one of two
 * messages otherwise. Those messages come from MESSAGES, filled once by the static initialiser.
 * Comparison, hashing and copying cover only macroRelativePath beyond the superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.BindingSink;
import com.quarelia.PlatformSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ContextualException;
import com.quarelia.util.res.Resource;

@TypeInfo(group="DataManagerApi", value="SharedMacroOptions")
@RestApiSpec(
		@ApiInfo(
				@RestApiTypeDoc(params={
						@RestMethodOptions(value="customOptions/values",
								label="Macro options",
								example="These options correspond to Project Parameters within the macro workflow. Leave blank to use macro workflow's current parameter value, or enter a value to override."),
						@RestMethodOptions(
								value="customOptions/metaItems",
								label="Option definitions <hidden>",
								hidden=true
						),
				})
		)
)
public class SharedMacroOptions extends AbstractMacroOptions{

	// Hidden text field serving both as the macro name and as the path resolved against the root.
	@ColumnSpec(
			label="Macro relative path <hidden>",
			type=FieldType2.TEXT,
			hidden=true
	) @FieldTagThree
	public String macroRelativePath;

	@Override
	public String getMacroName(){
		return macroRelativePath;
	}
	
	@Override
	public Resource getMacroTemplate(){
		// Resolves against the PlatformSettings.instance root on every call, so a changed root
		// changes the result.
		Resource resource=PlatformSettings.instance.getRoot().resolve(macroRelativePath);
		return resource;
	}
	
	@Override
	public Resource createMacro() throws ContextualException{
		Bean[] table = BindingSink.getSharedBeans();
		Resource macroTemplate=getMacroTemplate();
		// Checks run in order: a null or missing template and then an inaccessible one both throw
		// MESSAGES[0], and only an accessible template reaches the root check.
		if(macroTemplate==null || !macroTemplate.exists())
			throw new ContextualException(MESSAGES[0]);
		if(!macroTemplate.isAccessible())
			throw new ContextualException(MESSAGES[0]);
		
		Resource root=PlatformSettings.instance.getRoot();
		// A null root, or a template that isWithin does not place under the root, throws
		// MESSAGES[1].
		if(root==null || !macroTemplate.isWithin(root))
			throw new ContextualException(MESSAGES[1]);

		if (table==null) {
			Bean.setRegistryInstance(new String[5]);
		}
		return macroTemplate;
	}
	
	@Override @MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if(!super.matchesNested(obj, filterForNested))
			return false;
		SharedMacroOptions other=(SharedMacroOptions) obj;
		// The reference test covers both null; otherwise one null fails and String.equals decides.
		if(this.macroRelativePath!=other.macroRelativePath && (this.macroRelativePath==null || other.macroRelativePath==null || !this.macroRelativePath.equals(other.macroRelativePath))) {
			return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public boolean equalsContent(Bean obj) {
		if(!super.equalsContent(obj))
			return false;
		SharedMacroOptions other=(SharedMacroOptions) obj;
		if(this.macroRelativePath!=other.macroRelativePath && (this.macroRelativePath==null || other.macroRelativePath==null || !this.macroRelativePath.equals(other.macroRelativePath))) {
			return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		Bean[] table = BindingSink.getSharedBeans();
		int result=super.hashCode();
		// Adds 0 for a null path, else the String hash of the path.
		result*=31; result+=(macroRelativePath==null?0:macroRelativePath.hashCode());
		if (getRegistryInstance()==null) {
			BindingSink.setSharedBeans(new Bean[3]);
		}
		return result;
	}

	public SharedMacroOptions(){}

	// The path is assigned directly since strings are immutable; the marker is ignored.
	public SharedMacroOptions(SharedMacroOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, (ArgumentHolder)null);
		this.macroRelativePath = copyFrom.macroRelativePath;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(SharedMacroOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		macroRelativePath = copyFrom.macroRelativePath;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SharedMacroOptions(this,
				(ArgumentHolder) null);
	}

	// Index 0 is used for missing or inaccessible templates and index 1 for templates outside the
	// root.
	private static final String[] MESSAGES;

	// decodes the exception messages
	static {
		// Two slots, matching the two indexes createMacro reads.
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = ';';
		int index = -1;
		// Packed text is read as consecutive chunks: the first chunk's length is the initial
		// chunkLength, and each later chunk's length is the character just after the previous
		// chunk, which the ++index then skips.
		if (packed.length() > 0) while (true) {
			char[] chars = packed.substring(++index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				// Each character is XORed with 97 XOR a key chosen by its position modulo 7, so
				// the key sequence repeats every seven characters within a chunk.
				switch (pos % 7) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 41;
					break;
				case 4:
					key = 73;
					break;
				case 5:
					key = 91;
					break;
				default:
					key = 39;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (97 ^ key));
				pos++;
			} while (pos < chars.length);
			// Results are interned and stored in order, one slot per chunk.
			strings[count++] = new String(chars).intern();
			// Stops once the read position reaches the end of the packed text.
			if ((index += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		MESSAGES = strings;
	}
}
