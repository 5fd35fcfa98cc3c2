/*
 * Holds the settings of a block whose formula, by its column description, returns a 1-based output
 * number, together with the list of that block's output connectors. A new instance starts with
 * three default outputs labelled from the static lookupStrings table, which is filled when the
 * class is initialised. Matching and equality compare the formula by value and the output lists
 * element by element through BeanUtils3, and both lists must have the same runtime class. Copying
 * takes a ListCopier copy of the list instead of sharing the source reference.
 */
package com.quarelia.datamodel;

import com.quarelia.SharedBeans;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;

import java.util.List;

@SuppressWarnings("all")
@TypeInfo(group = "DataManagerApi", value = "OutputRouterBlockOptions")
@RestApiSpec({
		// Exposes the formula and the output list under the paths Formula and Outputs, each tagged
		// with its cardinality constant.
		@ApiInfo(path = "Formula", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "formula", cardinality = Cardinality.TWO))),
		@ApiInfo(path = "Outputs", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "outputConnectors", cardinality = Cardinality.THREE))) })
public class OutputRouterBlockOptions extends BlockOptions {

	@ColumnSpec(name = "Formula", description = "The formula must return a number indicating the output for the input data. All other outputs will be halted. Output numbering starts at 1.", type = FieldType2.FORMULA_EDITOR, editable = true, cardinality = Cardinality.TWO, multiline = true, rows = 6, mimeType = "text/quarelia-formula", requirementOptions = @RestRequirementOptions(hint = "Click to enter a formula"))
	public java.lang.String formula;

	// May be null. Every method here checks for null before using the list.
	@ColumnSpec(name = "Block outputs", requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL), editable=true, addLabel="Add output", removable=false, editorStyle=ListEditorStyle.SIMPLE)
	public java.util.ArrayList<RouterOutputOptions> outputConnectors;

	@Override
	public @MethodAnnotation boolean matchesNested(Bean __source, NullResultPolicy filterForNested) {
		if (!super.matchesNested(__source, filterForNested)) return false;
		OutputRouterBlockOptions src = (OutputRouterBlockOptions) __source;
		if ((this.formula != src.formula) && ((this.formula == null) || (src.formula == null) || !this.formula.equals(src.formula))) return false;
		// Lists match when they are the same reference, or when both are non-null, have the same
		// concrete class and match element by element under the same filter. Lists of different
		// concrete classes never match, even with identical elements.
		if ((this.outputConnectors != src.outputConnectors) && ((this.outputConnectors == null) || (src.outputConnectors == null) || !this.outputConnectors.getClass().equals(src.outputConnectors.getClass()) || !BeanUtils3.listsMatchNested(outputConnectors, src.outputConnectors, filterForNested))) return false;
		return true;
	}

	@Override
	public @MethodAnnotation boolean equalsContent(Bean __other) {
		if (!super.equalsContent(__other)) return false;
		OutputRouterBlockOptions src = (OutputRouterBlockOptions) __other;
		if ((this.formula != src.formula) && ((this.formula == null) || (src.formula == null) || !this.formula.equals(src.formula))) return false;
		// Same structure as matchesNested, but compares elements with content equality instead of
		// filtered matching.
		if ((this.outputConnectors != src.outputConnectors) && ((this.outputConnectors == null) || (src.outputConnectors == null) || !this.outputConnectors.getClass().equals(src.outputConnectors.getClass()) || !BeanUtils3.listsEqualContent(outputConnectors, src.outputConnectors))) return false;
		return true;
	}

	@Override
	public @MethodAnnotation int hashCode() {
		SharedBeans.getBeans();
		int hash = super.hashCode();
		hash = (hash * 31) + ((formula == null) ? 0 : formula.hashCode());
		// Relies on the list's own hashCode, which for ArrayList combines the element hashes in
		// order.
		hash = (hash * 31) + ((outputConnectors == null) ? 0 : outputConnectors.hashCode());
		if (Bean.getSharedNames() == null) {
			SharedBeans.setBeans(new Bean[4]);
		}
		return hash;
	}

	protected @MethodAnnotation void copyFieldsFrom(OutputRouterBlockOptions source) {
		super.copyFieldsFrom(source);
		this.formula = source.formula;
		// A null source list stays null. Otherwise the field takes ListCopier's result instead of
		// the source reference.
		this.outputConnectors = (source.outputConnectors == null) ? null : ListCopier.copyList(source.outputConnectors);
	}

	@Override
	public @MethodAnnotation Bean copy() {
		// Goes through the copy constructor, so a copy gets the same formula and list handling as
		// copyFieldsFrom.
		return new OutputRouterBlockOptions(this, null);
	}

	public OutputRouterBlockOptions() {
		Bean[] beans = SharedBeans.getBeans();
		this.formula = null;
		// lookupStrings is static, so the static block has already filled it here even though it
		// is declared further down. The three outputs take entries 2, 0 and 1 in that order.
		// Wrapping List.of in a new ArrayList gives a list that can still grow.
		this.outputConnectors = new java.util.ArrayList<RouterOutputOptions>(List.of(
				new RouterOutputOptions("", lookupStrings[2], null),
				new RouterOutputOptions("", lookupStrings[0], null),
				new RouterOutputOptions("", lookupStrings[1], null)
			));
		if (beans == null) {
			Bean.setSharedNames(new String[3]);
		}
	}

	// Mirrors copyFieldsFrom. The ArgumentHolder argument is ignored.
	public OutputRouterBlockOptions(OutputRouterBlockOptions source, ArgumentHolder unused) {
		super(source, (ArgumentHolder) null);
		this.formula = source.formula;
		this.outputConnectors = (source.outputConnectors == null) ? null : ListCopier.copyList(source.outputConnectors);
	}

	// Assigned once by the static block below and read at indices 0 to 2 by the default
	// constructor.
	private static final String[] lookupStrings;
	// Decodes length-prefixed chunks, each XOR-ed with a key cycling over seven values.
	static {
		String s = "";
		String[] ss = new String[3];
		int i = 0;
		char ke = 107;
		// Length of the first chunk. Each later length is read from the character that follows the
		// previous chunk.
		int st = 13;
		int e = s.length();
		int p;
		// p starts at -1 so that ++p reads the first chunk from index 0. On later passes, ++p
		// steps over the length character.
		if (s.length() > 0) for (p = -1; true; ) {
			String x = s.substring(++p, p + st);
			char[] v = x.toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0: mask = 66; break;
					case 1: mask = 16; break;
					case 2: mask = 71; break;
					case 3: mask = 125; break;
					case 4: mask = 107; break;
					case 5: mask = 60; break;
					default: mask = 104; break;
				}
				// k resets for every chunk, so the mask sequence restarts at case 0 at the start
				// of each chunk, whatever the chunk's length.
				v[k] = (char) (v[k] ^ (ke ^ mask));
				k++;
			} while (k < v.length);
			String y = new String(v);
			// Interning makes each table entry the canonical instance of its text.
			y = y.intern();
			ss[i++] = y;
			// Moves p to the character after the chunk. If that position is inside the string, it
			// supplies the next chunk's length; otherwise reading stops.
			if ((p += st) < e) {
				st = s.charAt(p);
			} else break;
		}
		lookupStrings = ss;
	}
}
