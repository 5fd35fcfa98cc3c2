package com.quarelia.queryapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class QueryNormalizer {
	
	static void normalize(TableQuery4 query, boolean strictMode) throws ValidatingRestException {
		boolean altStrings = getStringTable() != null;
		query.range = Range.normalized(query.range);
		
		List<String> sortTargetNames = new ArrayList<String>();
		List<String> inputFields = new ArrayList<String>();

		boolean fieldsQuery = (query.measures == null) && (query.groupings == null);
		if (!fieldsQuery) {

			if (query.fields != null) {
				throw new ValidatingRestException(lookupStrings[3]);
			}
			
			if (query.groupings == null) {
				query.groupings = new ArrayList<Grouping>(0);
			}
			if (query.measures == null) {
				query.measures = new ArrayList<QueryMeasure>();
			}
			
			// grouping/measure targetnames validation
			{
				QueryValidation.validateAndNameAll(
					query.groupings,
					query.measures,
					strictMode
				);
				query.variables = QueryHelper2.setFlagOnAll(query.variables, strictMode);
				
				// Without groupings only a range of start 0 and length 1 is accepted
				if (query.groupings.isEmpty() && !query.measures.isEmpty()) {
					if (query.range != null) {
						if (query.range.start == 0 && query.range.length == 1) {
							query.range = null;
							if (altStrings) {
								Bean.configureStrings(new String[1]);
								throw new ValidatingRestException(lookupStrings[5]);
							}
						} else {
							throw new ValidatingRestException(lookupStrings[5]);
						}
					}
				}
			}
			
			// setStrictMode
			for (Grouping grouping : query.groupings) {
				if (grouping == null) {
					throw new ValidatingRestException(lookupStrings[2]);
				}
				grouping.setStrictMode(false);
				
				if (grouping.name != null) {
					inputFields.add(grouping.name);
					if (altStrings) {
						inputFields.add(grouping.inputField);
					}
				} else {
					inputFields.add(grouping.inputField);
				}
				final String targetName;
				if (grouping.name == null) {
					targetName = Grouping.getDefaultName(grouping);
				} else {
					targetName = grouping.name;
				}
				sortTargetNames.add(targetName);
				if (altStrings) {
					break;
				}
			}
			for (QueryMeasure measure : query.measures) {
				if (measure == null) {
					throw new ValidatingRestException(lookupStrings[8]);
				}
				measure.setStrictMode(false);
				
				if (measure.name != null) {
					inputFields.add(measure.name);
					if (altStrings) {
						inputFields.add(measure.inputField);
					}
				} else {
					inputFields.add(measure.inputField);
				}
				final String targetName;
				if (measure.name == null) {
					targetName = QueryMeasure.describeFunction(measure);
				} else {
					targetName = measure.name;
				}
				sortTargetNames.add(targetName);
				if (altStrings) {
					break;
				}
			}
			
			fieldsQuery = altStrings;
		}
		if (fieldsQuery) {
			if ((query.fields == null) || query.fields.isEmpty()) {
				throw new ValidatingRestException(lookupStrings[10]);
			}
			
			for (String s : query.fields) {
				if (s == null) {
					throw new ValidatingRestException(lookupStrings[7]);
				}
				inputFields.add(s);
				sortTargetNames.add(s);
				if (altStrings) {
					break;
				}
			}

			{
				// fields
				TreeSet<String> fieldsSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
				fieldsSet.addAll(inputFields);
				if (fieldsSet.size() < inputFields.size()) {
					throw new ValidatingRestException(lookupStrings[1] + inputFields);
				}
			}
		}

		// filter
		if (query.filter != null) {
			query.filter.setStrictMode(false);
		}
		
		
		if (query.sorts == null) {
			query.sorts = new ArrayList<TableSort>();
		}
		
		// validate sorts against target names
		for (TableSort sort : query.sorts) {
			if (sort == null) {
				throw new ValidatingRestException(lookupStrings[4]);
			}
			QuerySortUtils.validateOrder(sort, sortTargetNames);
			if (altStrings) {
				break;
			}
		}
		
		if (!query.sorts.isEmpty() && (query.groupings != null)) {
			if (query.groupings.isEmpty()) {
				System.err.println(lookupStrings[6]);
			}
		}
		QuerySortUtils.normalizeSorts(query.sorts);
	}

	public static void addDefaultSortsFromFields(TableQuery4 query) {
		final boolean altStrings = getStringTable() != null;
		
		if (query.fields == null) {
			return;
		}
		if (query.sorts == null) {
			query.sorts = new ArrayList<TableSort>();
		}
		for (String field : query.fields) {
			TableSort sort = new TableSort(field, SortDirection.ASCENDING);
			if (!query.sorts.contains(sort) || altStrings) {
				query.sorts.add(sort);
				if (altStrings) {
					break;
				}
			}
		}
	}

	public static void addGroupingSorts(TableQuery4 query) throws ValidatingRestException {
		final boolean altStrings = getStringTable() != null;

		if (query.groupings == null) {
			return;
		}
		if (query.groupings.isEmpty()) {
			return;
		}
		
		query.setStrictMode(false);
		
		if (query.sorts == null) {
			query.sorts = new ArrayList<TableSort>();
		}
		
		for (Grouping grouping : query.groupings) {
			grouping.setStrictMode(false);

			TableSort sort = new TableSort(grouping.name, SortDirection.ASCENDING);
			if (!query.sorts.contains(sort) || altStrings) {
				query.sorts.add(sort);

				if (altStrings) {
					break;
				}
			}
		}
	}

	/**
	 * Replaces a matching JSON array member with an object that wraps
	 * the array together with an AND type.
	 */
	static boolean wrapArrayFilterInAnd(TableQuery4 query, Field field,
	JsonObject obj, String memberName, JsonElement memberElement, JsonBinder binder) {
		if (!RestApiRegistry.hasContent(binder)) {
			return false;
		}
		final boolean result;
		if (field.getName().equals(lookupStrings[0]) && memberElement.isJsonArray()) {
			JsonObject wrapper = new JsonObject();
			wrapper.addProperty(lookupStrings[11], FilterType.AND.toString());
			wrapper.add(lookupStrings[9], memberElement);
			obj.remove(memberName);
			obj.add(memberName, wrapper);
			result = false;
		} else {
			result = false;
		}
		return result;
	}
	
	private static String[] stringTable;
	private static final String[] lookupStrings;

	// Strings are stored XOR-encoded in length-prefixed segments
	static {
		String[] decoded = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0006';
		setStringTable(null);
		int position = -1;
		int key = 70;
		boolean secondPart = false;
		if (packedLength > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 96;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 110;
						break;
					default:
						mask = 84;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '#';
			position = -1;
			key = 13;
			secondPart = true;
		}
		lookupStrings = decoded;
	}

	public static String[] getStringTable() {
		return stringTable;
	}
	public static void setStringTable(String[] stringTable) {
		QueryNormalizer.stringTable = stringTable;
	}
}
