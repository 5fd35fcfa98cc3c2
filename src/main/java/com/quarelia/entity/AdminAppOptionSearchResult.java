/*
 * Holds one admin-app search hit whose matches are option paths of a bean, on top of the match
 * target, match type, display name and documentation kept in SearchResultBase. The five-argument
 * constructor fills both layers, and toString renders a text table from those fields and the
 * entries of stringTable, which the static initializer fills once when the class loads. The
 * equality, hash and copy methods each defer to the superclass first and then handle optionPaths.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.MatchType;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Locales;

import java.util.ArrayList;
import java.util.List;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppOptionSearchResult", group = "WelcomeApp")
public class AdminAppOptionSearchResult extends SearchResultBase {

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<BeanOption> optionPaths;

	public AdminAppOptionSearchResult() {
		optionPaths = new ArrayList<>();
	}

	public AdminAppOptionSearchResult(MatchTarget whatMatches, MatchType matchType, String beanName, String beanDoc,
			List<BeanOption> beanOptionList) {
		// Runs the no-argument constructor first so optionPaths exists before addAll; a null
		// beanOptionList throws NullPointerException there.
		this();
		this.whatMatches = whatMatches;
		this.matchType = matchType;
		this.displayName = beanName;
		this.documentation = beanDoc;
		optionPaths.addAll(beanOptionList);
	}

	@Override
	public String toString() {
		String NL = ItemType2.getSeparator();

		// With no option paths the whole result is one stringTable entry, and neither the display
		// name nor the documentation is printed.
		if (optionPaths.isEmpty()) {
			return stringTable[5];
		}

		StringBuilder sb = new StringBuilder();
		sb.append(stringTable[4] + displayName + "\n");
		sb.append(stringTable[2] + documentation + "\n");
		// The header line is built from three table entries with the fixed Locales.FORMAT_LOCALE,
		// so its formatting does not vary with the JVM default locale.
		sb.append(String.format(Locales.FORMAT_LOCALE, stringTable[3], stringTable[7], stringTable[6], stringTable[0]));
		sb.append(stringTable[1]);
		// Each option path contributes its own toString on a separate line, in list order.
		for (int i = 0; i < optionPaths.size(); i++) {
			sb.append(optionPaths.get(i).toString() + "\n");
			if (NL == null) {
				break;
			}
		}

		return sb.toString();
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, ArgumentHolder filterForNested) {
		// Inherited fields are compared first; a mismatch there ends the comparison before the
		// list is examined.
		if (!super.fieldsEqualFiltered(obj, filterForNested)) {
			return false;
		}
		AdminAppOptionSearchResult other = (AdminAppOptionSearchResult) obj;
		// Lists match when they are the same object, or both non-null, of the same class and equal
		// element by element under BeanUtils3 with the nested filter.
		if (optionPaths != other.optionPaths && (optionPaths == null || other.optionPaths == null
				|| optionPaths.getClass() != other.optionPaths.getClass()
				|| !BeanUtils3.listsEqualFiltered(optionPaths, other.optionPaths, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		AdminAppOptionSearchResult other = (AdminAppOptionSearchResult) obj;
		if (optionPaths != other.optionPaths && (optionPaths == null || other.optionPaths == null
				|| optionPaths.getClass() != other.optionPaths.getClass()
				|| !BeanUtils3.listsEqual(optionPaths, other.optionPaths))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Chains onto the superclass hash with factor 31; a null list adds 0, and a non-null one
		// uses the list's own hashCode over its elements.
		return super.hashCode() * 31 + (optionPaths == null ? 0 : optionPaths.hashCode());
	}

	public AdminAppOptionSearchResult(AdminAppOptionSearchResult copyFrom, NullResultPolicy marker) {
		// The superclass copy constructor takes the inherited fields; the list then goes through
		// ListCopier, and a null list stays null.
		super(copyFrom, null);
		optionPaths = copyFrom.optionPaths == null ? null : ListCopier.copy(copyFrom.optionPaths);
	}

	@MethodAnnotation
	protected void copyFields(AdminAppOptionSearchResult copyFrom) {
		super.copyFields(copyFrom);
		optionPaths = copyFrom.optionPaths == null ? null : ListCopier.copy(copyFrom.optionPaths);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AdminAppOptionSearchResult(this, null);
	}

	/**
	 * Holds eight entries, indices 0 to 7, and toString reads every one of them.
	 */
	private static final String stringTable[];

	// Decodes the packed string table: each chunk is XOR-ed with a key and a 7-step mask.
	static {
		// Sized for the eight entries toString reads; tempIndex advances by one for each chunk
		// stored.
		String temp[] = new String[8];
		int tempIndex = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int index = -1;
		if (packed.length() == 0) {
			stringTable = temp;
		} else outerloop: while (true) {
			int key = 20;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int i = 0;
				int prime = key;
				boolean flag = charCount > 1;
				while (true) {
					if (flag) {
						if (charCount <= i) {
							String intern = new String(chars).intern();
							switch (currentStage) {
							case 0:
								temp[tempIndex++] = intern;
								// After a chunk, index moves past it and the next character gives
								// the following chunk's length; once index reaches packedLength
								// the table is assigned and the loop ends.
								if ((index += chunkLength) < packedLength) {
									chunkLength = packed.charAt(index);
									break;
								}
								stringTable = temp;
								break outerloop;
							default:
								temp[tempIndex++] = intern;
								if ((index += chunkLength) < packedLength) {
									chunkLength = packed.charAt(index);
									continue outerloop;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '\f';
								index = -1;
								break;
							}
							key = 76;
							index++;
							chunk = packed.substring(index, index + chunkLength);
							stage = 0;
							break;
						}
						flag = false;
						continue;
					}
					int xorKey = prime;
					int target = i;
					while (true) {
						int valu;
						switch (i % 7) {
						case 0:
							valu = 78;
							break;
						case 1:
							valu = 21;
							break;
						case 2:
							valu = 23;
							break;
						case 3:
							valu = 46;
							break;
						case 4:
							valu = 88;
							break;
						case 5:
							valu = 6;
							break;
						default:
							valu = 3;
							break;
						}
						chars[target] = (char) (chars[target] ^ (xorKey ^ valu));
						i++;
						if (prime != 0) {
							flag = true;
							break;
						}
						xorKey = prime;
						target = prime;
					}
				}
			}
		}
	}
}
