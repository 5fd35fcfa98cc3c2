/*
 * Searches a tree of beans for string values that match a query, and records each hit as a
 * scheduler search result with breadcrumbs that locate it. As the visitor walks the tree,
 * visitBean remembers the root and collects section titles, cells and option paths from each
 * bean's tab layouts. visitBeanField drops annotated, hidden, password and rule-hidden fields, and
 * findMatch and classifyMatch then decide whether the value matches. addMatch rebuilds the
 * location by walking the value path down from the root. Hits collect in matches, and limitReached
 * and onMatchAdded are hooks that let a subclass cap the search.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.MatchType;
import com.quarelia.util.Messages;
import com.google.common.collect.ImmutableList;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class ResourceHost extends BeanVisitor<com.quarelia.bean.ValuePath> {

	public static final boolean ENABLED = false;

	/**
	 * Maps each cell path or options path to its section title. visitBean fills it for every bean
	 * visited, so a later layout that uses the same path overwrites the earlier title.
	 */
	private final Map<String, String> titleByPath = new HashMap<>();

	private final Map<String, com.quarelia.bean.restapi.CellMeta> cellByPath = new HashMap<>();

	/**
	 * Options paths from the layout includes, possibly with duplicates; addMatch takes a section
	 * title from an earlier path step only when that field's name appears here.
	 */
	private final List<String> optionPaths = new ArrayList<>();

	private final com.quarelia.bean.restapi.ReflectionSource beanWalker = new com.quarelia.bean.restapi.ReflectionSource(com.quarelia.bean.restapi.JsonBinder.typeFilterA, true, false, null);

	/**
	 * Collected results; addResult appends only while limitReached returns false.
	 */
	public final ArrayList<SearchResultBase> matches = new ArrayList<>();

	private final String query;
	private final String lowerQuery;
	/**
	 * The lowercased query split on single spaces. classifyMatch requires every word to occur in
	 * the value, so "daily report" needs both "daily" and "report".
	 */
	private final List<String> queryWords;

	/**
	 * Set when visitBean sees the ROOT step; addMatch starts its walk here, so the root must be
	 * visited before any field can match.
	 */
	private Bean rootBean;

	private static final String[] strings;

	static {
		// Unpack the encoded string table: two packed blocks of length-prefixed chunks
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 2;
		int pos = -1;
		int key = 22;
		boolean secondBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			packed = "";
			packedLength = "".length();
			chunkLength = 6;
			pos = -1;
			key = 49;
		}
		strings = decoded;
	}

	/**
	 * XORs each character with the key combined with a mask chosen by the character's position
	 * modulo 7, then interns the result.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 7) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 5;
					break;
				default:
					mask = 109;
					break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public ResourceHost(String query) {
		super();
		this.query = query;
		// Lowercasing with the root locale keeps the comparisons in classifyMatch independent of
		// the user's locale; query must be non-null.
		this.lowerQuery = this.query.toLowerCase(com.quarelia.util.Locales.ROOT);
		this.queryWords = Arrays.asList(lowerQuery.split(" "));
	}

	@Override
	public boolean visitBean(Bean bean, com.quarelia.bean.ValuePath path) {

		// Remember the root bean
		if (path.kind == com.quarelia.bean.FieldKind.ROOT) {
			this.rootBean = bean;
		}

		// Result limit reached?
		if (limitReached(matches.size())) {
			return false; // abort traversal
		}

		// Don't search these classes

		if (bean instanceof ChangeSource) {
			return false;
		}

		if (bean instanceof FileLocationOptions2) {
			return false;
		}

		if (bean instanceof ExporterType) {
			return false;
		}

		if (bean instanceof ExporterType) {
			return false;
		}

		if (bean instanceof TaskWarningAction) {
			return false;
		}

		if (bean instanceof TaskRecurrences) {
			return false;
		}

		if (bean instanceof SchedulerIokFileAction) {
			return false;
		}

		// Collect section titles for the cells and option paths of this bean's tab layouts

		var tabLayouts = beanWalker.tabLayoutsFor(bean.getClass());
		// Classes without layouts give null and add no titles. An include that uses sectionByPath
		// throws, which ends the whole search.
		if (tabLayouts != null) {
			tabLayouts.forEach(tabLayout ->
					tabLayout.sections.forEach(section ->
							section.includes.forEach(inc -> {
								// Find paths for all these cells
								inc.cells.forEach(cell -> {
									titleByPath.put(cell.path, section.title);
									cellByPath.put(cell.path, cell);
								});
								// Find the path for any dropdown options
								if (!com.quarelia.util.TextUtils.isBlank(inc.optionsByPath)) {
									optionPaths.add(inc.optionsByPath);
									titleByPath.put(inc.optionsByPath, section.title);
								}
								// sectionByPath is not supported
								if (!com.quarelia.util.TextUtils.isBlank(inc.sectionByPath)) {
									throw new UnsupportedOperationException(strings[5]);
								}
							})));
		}

		// Beans that pass every check are handed to the base visitor to continue the traversal.
		return super.visitBean(bean, path);
	}

	/**
	 * Returning true continues without a result; returning false stops at this field. Hidden and
	 * password columns return true, while annotated fields and fields failing their visibility
	 * rule return false.
	 */
	@Override
	public boolean visitBeanField(Bean bean, Field field, Object value, com.quarelia.bean.ValuePath path) {

		// Result limit reached?
		if (limitReached(matches.size())) {
			return false;
		}

		// Don't match on some fields

		if (field.isAnnotationPresent(FieldAnnotation.class)) {
			return false;
		}

		var col = field.getAnnotation(com.quarelia.bean.restapi.ColumnSpec.class);
		if (col != null && col.hidden()) {
			return true;
		}
		if (col != null && col.type() == com.quarelia.bean.restapi.FieldType2.PASSWORD) {
			return true;
		}

		if (col != null && !com.quarelia.bean.restapi.VisibilityRuleEvaluator.matchesVisibilityRule(col, bean)) {
			return false;
		}

		// Continue without a result if this field doesn't match

		var valuePath = path.elements();
		// The value path is captured before matching because addMatch needs every step from the
		// root to locate the result.
		var ref = findMatch(field, value);
		if (ref == null) {
			return true;
		}

		// We'll add a result (then maybe abort...)
		addMatch(field, path, col, valuePath, ref);
		return super.visitBeanField(bean, field, value, path);
	}

	/**
	 * Tries plain strings, the location of file options, the address of URL options and elements
	 * of string-typed lists, returning the first hit. Any other value type yields null.
	 */
	private NamedRef findMatch(Field field, Object value) {

		if (value instanceof String) {
			var type = classifyMatch((String) value);
			if (type == null) {
				return null; // no match here
			}
			return new NamedRef(type, String.valueOf(value));
		}

		if (value instanceof FileLocationOptions) {
			var type = classifyMatch(((FileLocationOptions) value)._location);
			if (type == null) {
				return null; // no match here
			}
			return new NamedRef(type, ((FileLocationOptions) value)._location);
		}

		if (value instanceof UrlLocationOptions) {
			var type = classifyMatch(((UrlLocationOptions) value).address);
			if (type == null) {
				return null; // no match here
			}
			return new NamedRef(type, ((UrlLocationOptions) value).address);
		}

		if (value instanceof List) {

			var fieldType = com.quarelia.bean.BeanUtils3.resolveType(field);

			// Bail if not a string list
			var list = (List) value;
			// The raw element type comes from the field's generic declaration. For a list ["ab",
			// "xyz"] with query "xy", "ab" fails and "xyz" returns STARTS_WITH labelled "xyz".
			if (!String.class.isAssignableFrom(com.quarelia.bean.BeanUtils3.rawClass(fieldType))) {
				return null;
			}

			// Return the first matching element
			for (int i = 0; i < list.size(); i++) {
				var string = (String) list.get(i);
				var contactFieldMatch = classifyMatch(string);
				if (contactFieldMatch != null) {
					return new NamedRef(contactFieldMatch, string);
				}
			}
		}

		return null;
	}

	private void addMatch(Field field, com.quarelia.bean.ValuePath path, com.quarelia.bean.restapi.ColumnSpec col, ImmutableList<com.quarelia.bean.ValuePath> valuePath, NamedRef ref) {

		// Create a basic search result

		var match = new AdminAppSchedulerSearchResult();
		match.displayName = ref.label;
		match.matchType = ref.owner;

		// What matches?
		if (com.quarelia.bean.BeanUtils3.getField(field, NamedActionBase.class, strings[1])) {
			match.whatMatches = MatchTarget.ACTION_NAME;
		} else {
			match.whatMatches = MatchTarget.OPT_DISPLAY_NAME;
		}

		// Find where this is: walk down the selected bean path
		List<Bean> beans = new ArrayList();
		beans.add(rootBean);
		forEachVisible(valuePath, (i, pe) -> {

			// Skip the root step
			if (pe.kind == com.quarelia.bean.FieldKind.ROOT) {
				return;
			}

			// Skip the first two steps
			if (i < 2) {
				return;
			}

			// Find field (for some kinds of steps)
			Object next;
			Field bListField = null;
			int index = -1;
			String title = null;
			if (pe.kind == com.quarelia.bean.FieldKind.FIELD) {
				bListField = (Field) pe.target;
				next = beans.get(0).getFieldValue(bListField);
				title = labelOf(bListField);
			} else if (pe.kind == com.quarelia.bean.FieldKind.SEQUENCE) {
				// For a list step, the list field is the previous path element and the target is
				// the index. Since a list is not a Bean, the holder still points to the list's
				// owner, so its field can be read again here.
				bListField = (Field) valuePath.get(i - 1).target;
				index = (Integer) pe.target;
				next = ((List) beans.get(0).getFieldValue(bListField)).get((Integer) pe.target);
			} else {
				throw new IllegalStateException(strings[3] + pe.kind);
			}

			// Descend into the bean
			if (next instanceof Bean) {
				beans.set(0, (Bean) next);
			}

			// Use the path to summarise and describe where this result is
			if (index >= 0 && !(next instanceof SchedulerTask)) {
				match.breadcrumbs.add(AdminAppSchedulerSearchBreadcrumb.newListItem(index, com.quarelia.util.Messages.format(strings[4], String.valueOf(index + 1)), pe.toPathWith(com.quarelia.bean.restapi.JsonBinder.typeFilterA)));
			}
			if (next instanceof SchedulerTask) {
				var task = (SchedulerTask) next;
				String fullName = task.generalOptions.name;
				// A group name, when present, is localized and appended to the task name after a
				// separator.
				if (!com.quarelia.util.TextUtils.isBlank(task.generalOptions.groupName)) {
					String translated = com.quarelia.util.TextUtils.localize(task.generalOptions.groupName, com.quarelia.util.Locales.current());
					fullName = fullName + strings[0] + translated + "";
				}
				match.breadcrumbs.add(AdminAppSchedulerSearchBreadcrumb.newTaskName(fullName, index, pe.toPathWith(com.quarelia.bean.restapi.JsonBinder.typeFilterA)));
				return;
			}
			if (next instanceof TaskActionOptions) {
				var dev = (TaskActionOptions) next;
				// Options holding a chain action add no breadcrumb. For other options, the title
				// depends on whether the list field is a chain-action field.
				if (dev.action instanceof ChainActionBean) {
					return;
				}
				boolean isChainAction = com.quarelia.bean.BeanUtils3.getField(bListField, SchedulerChainActionBean.class, strings[6]) || com.quarelia.bean.BeanUtils3.getField(bListField, ChainActionBean.class, strings[2]);
				String title2 = isChainAction ? com.quarelia.util.Messages.get(strings[8]) : com.quarelia.util.Messages.get(strings[7]);
				match.breadcrumbs.add(AdminAppSchedulerSearchBreadcrumb.newOther(title2, pe.toPathWith(com.quarelia.bean.restapi.JsonBinder.typeFilterA)));
				return;
			}
			if (next instanceof NamedActionBase) {
				match.breadcrumbs.add(AdminAppSchedulerSearchBreadcrumb.newActionName(((NamedActionBase) next).actionName, pe.toPathWith(com.quarelia.bean.restapi.JsonBinder.typeFilterA)));
				return;
			}
			// title is only set for FIELD steps, from the caption or column label, so list steps
			// never add section or option breadcrumbs.
			if (!com.quarelia.util.TextUtils.isBlank(title)) {

				// Is there a section header on this path?
				String section = titleByPath.get(field.getName());
				// When the matched field's name has no title, this walks back over earlier steps
				// toward ROOT and takes the first titled field listed in optionPaths. For i = 4 it
				// checks positions 3, 2, 1 and 0.
				for (int j = i; section == null && j > 0; j--) {
					var elem = valuePath.get(j - 1);
					if (elem.kind == com.quarelia.bean.FieldKind.ROOT) {
						break;
					}
					if (elem.target instanceof Field) {
						var interimField = (Field) elem.target;
						if (this.optionPaths.contains(interimField.getName())) {
							section = titleByPath.get(interimField.getName());
							if (section != null) {
								break;
							}
						}
					}
				}
				if (section != null) {
					match.breadcrumbs.add(AdminAppSchedulerSearchBreadcrumb.newSectionTitle(section, pe.toPathWith(com.quarelia.bean.restapi.JsonBinder.typeFilterA)));
				}

				// Is there a label on this step?
				match.breadcrumbs.add(AdminAppSchedulerSearchBreadcrumb.newOption(title, pe.toPathWith(com.quarelia.bean.restapi.JsonBinder.typeFilterA)));
			}
		});
		// Save for later
		addResult(match);
	}

	/**
	 * Public so other code can add results; once the limit is reached further hits are dropped,
	 * and onMatchAdded runs only after an actual append.
	 */
	public void addResult(SearchResultBase hit) {
		// Result limit reached?
		if (limitReached(matches.size())) {
			return;
		}
		matches.add(hit);
		onMatchAdded();
	}

	protected void onMatchAdded() {
	}

	/**
	 * The base class never limits; a subclass overrides this and onMatchAdded to enforce a cap.
	 */
	protected boolean limitReached(int matchCount) {
		return false;
	}

	/**
	 * A FieldCaption annotation takes priority over the ColumnSpec label. A field with neither
	 * gets an empty title and therefore no option breadcrumb.
	 */
	private static String labelOf(Field field) {
		var title = field.getAnnotation(FieldCaption.class);
		if (title != null) {
			return com.quarelia.util.Messages.resolve(title.value());
		}
		var col = field.getAnnotation(com.quarelia.bean.restapi.ColumnSpec.class);
		if (col == null) {
			return "";
		}
		return com.quarelia.util.Messages.resolve(col.label());
	}

	/**
	 * Passes each step's index in the full list, not a count of visible steps. ROOT steps are
	 * skipped, and map steps throw, so a path through a map ends the search.
	 */
	private void forEachVisible(ImmutableList<com.quarelia.bean.ValuePath> valuePath, BiConsumer<Integer, com.quarelia.bean.ValuePath> consumer) {
		for (int i = 0; i < valuePath.size(); i++) {
			var pe = valuePath.get(i);
			if (pe.kind == com.quarelia.bean.FieldKind.ROOT) {
				continue;
			}
			if (pe.kind == com.quarelia.bean.FieldKind.MAP_KEY
					|| pe.kind == com.quarelia.bean.FieldKind.MAP_VALUE) {
				throw new UnsupportedOperationException();
			}
			consumer.accept(i, pe);
		}
	}

	///////////////////////////////////////////////////////
	// ACTUALLY SEARCH
	///////////////////////////////////////////////////////

	public MatchType classifyMatch(String fieldValue) {
		// Checks in order: exact match ignoring case, then prefix, then all words contained. With
		// query "Daily Report", "daily report backup" gives STARTS_WITH and "report for daily"
		// gives CONTAINS.
		if (com.quarelia.util.TextUtils.isBlank(fieldValue)) {
			return null;
		}
		// Queries shorter than two characters never match anything, so a single-letter search
		// returns no results.
		if (query.length() < 2) {
			return null;
		}

		if (com.quarelia.util.ValueUtils.equalIgnoreCase(fieldValue, query)) {
			return MatchType.EXACT;
		}
		String values = fieldValue.toLowerCase(com.quarelia.util.Locales.ROOT);
		if (values.startsWith(lowerQuery)) {
			return MatchType.STARTS_WITH;
		}
		if (queryWords.stream().allMatch(word -> values.contains(word))) {
			return MatchType.CONTAINS;
		}
		return null;
	}
}
