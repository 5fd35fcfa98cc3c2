package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.FragmentKey;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ReportFragmentHandler extends AbstractValueHandler<Output2> {

	private final String reportId;
	
	private static final String[] STRINGS;
	
	// Decodes the string table used by this class, in two blocks with different keys.
	static {
		String[] decoded = new String[9];
		int count = 0;
		int[] mask = {17, 72, 13, 3, 68, 115, 110};
		String data = "";
		int length = ""
				.length();
		char partLength = '\u0007';
		int pos = -1;
		int key = 111;
		boolean lastBlock = false;
		if (length > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < length) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			length = ""
					.length();
			partLength = '#';
			pos = -1;
			key = 119;
		}
		STRINGS = decoded;
		KEY_COMPARATOR = new TabOrderComparator();
	}
	
	public ReportFragmentHandler(String reportId) {
		this.reportId = reportId;
	}
	
	ReportFragmentHandler() {
		this(null);
	}
	
	@Override
	public boolean isEmptyValue(Object value2) {
		return isKey(value2);
	}
	
	
	public static boolean isKey(Object key) {
		return 
			key instanceof ReportKey ||
			key instanceof ReportTab ||
			key instanceof ReportViewFragmentKey;
	}
	
	
	public static String reportIdOf(Object key) {
		if (key instanceof ReportKey) {return ((ReportKey)key).reportId;}
		if (key instanceof ReportTab) {return ((ReportTab)key).reportKey.reportId;}
		if (key instanceof ReportViewFragmentKey) {return ((ReportViewFragmentKey)key).tabKey.reportKey.reportId;}
		throw new IllegalStateException();
	}
	
	
	private ReportKey getReport() {
		return ReportKey.forReportId(reportId);
	}

	
	@Override
	protected void collectKeys(Output2 model, LinkedHashSet<Object> keys) {
		addChecked(keys, getReport());
		collectTabKeys(null, model.rootTab, keys);
	}
	

	private void collectTabKeys(ReportTab parentKey, TabNode tab, LinkedHashSet<Object> keys) {
		ReportTab tabKey = parentKey==null ?
			ReportTab.create(getReport(), null, null) :
			ReportTab.create(getReport(), parentKey, tab.name);
		
		addChecked(keys, tabKey);
		
		if (tab.content!=null) {
			tab.content.views.keySet().stream().sorted().forEach(i -> addChecked(keys, ReportViewFragmentKey.create(tabKey, i)));
		}
		
		if (tab.children!=null) {
			tab.children.stream().sorted((x,y)->ValueUtils.compareNullSafe(x.name, y.name)).forEach(t -> collectTabKeys(tabKey, t, keys));
		}
	}
	
	
	private static final Comparator<Object> KEY_COMPARATOR;
	@Override
	public Comparator<Object> comparator() {
		return KEY_COMPARATOR;
	}

	
	@Override
	public Fragment createHandle(Output2 model, Object key) {
		if (key instanceof ReportKey) {
			model = copyModel(model);
			return new Fragment((com.quarelia.bean.restapi.ReflectiveBean) key, model);
		}
		
		if (key instanceof ReportTab) {
			ReportTab tabKey = (ReportTab) key;
			ReportTabFragmentValue value = getTabNode(model, tabKey);
			if (value==null) {return null;}
			return new Fragment((com.quarelia.bean.restapi.ReflectiveBean) key, value);
		}
		
		if (key instanceof ReportViewFragmentKey) {
			ReportViewFragmentKey viewKey = (ReportViewFragmentKey) key;
			ReportViewFragmentValue value = getView(model, viewKey);
			if (value==null) {return null;}
			return new Fragment((com.quarelia.bean.restapi.ReflectiveBean) key, value);
		}
		
		throw new IllegalStateException();
	}
	
	
	private Output2 copyModel(Output2 model) {
		model = (Output2) model.copy();
		model.rootTab = new TabNode();
		return model;
	}

	
	private ReportTabFragmentValue getTabNode(Output2 model, ReportTab tabKey) {
		TabNode tabNode =
				findTab(tabKey, model.rootTab);
		if (tabNode==null) {return null;}
		return ReportTabFragmentValue.fromTabNode(tabNode);
	}

	
	private ReportViewFragmentValue getView(Output2 model, ReportViewFragmentKey viewKey) {
		TabNode tab = findTab(viewKey.tabKey, model.rootTab);
		if (tab==null) {return null;}
		if (tab.content==null) {return null;}
		ViewConfiguration view = tab.content.views.get(viewKey.persistentId);
		if (view==null) {return null;}
		return ReportViewFragmentValue.forView(view);
	}

	
	@Override
	public void storeHandle(Output2 model, Fragment frag) {
		Object key = frag.key;
		if (key instanceof ReportKey) {
			Output2 m = (Output2) frag.value;
			copyModelInto(model, m);
		} else if (key instanceof ReportTab) {
			ReportTab tabKey = (ReportTab) key;
			ReportTabFragmentValue value = (ReportTabFragmentValue) frag.value;
			applyTabNode(model, tabKey, value);
		} else if (key instanceof ReportViewFragmentKey) {
			ReportViewFragmentKey viewKey = (ReportViewFragmentKey) key;
			ReportViewFragmentValue value = (ReportViewFragmentValue) frag.value;
			applyView(model, viewKey, value);
		} else {
			throw new IllegalStateException();
		}
	}

	
	private void copyModelInto(Output2 target, Output2 source) {
		if (target.getClass()!=source.getClass()) {throw new IllegalStateException();}
		source.copyFieldsFrom(target, FieldFilter.excludingField(Output2.class, STRINGS[0]));
	}


	private void applyTabNode(Output2 model, ReportTab tabKey, ReportTabFragmentValue value) {
		TabNode tab = value.tabNode;
		TabNode targetTab = findOrCreateTab(tabKey, model.rootTab);
		
		tab.copyFieldsFrom(targetTab, FieldFilter.excluding(BeanUtils3.getField(TabNode.class, STRINGS[5]), BeanUtils3.getField(TabNode.class, STRINGS[3])));
		
		if (tab.content==null) {
			targetTab.content = null;
		} else {
			if (targetTab.content==null) {
				targetTab.content = tab.content.copy();
			} else {
				tab.content.copyFieldsFrom(targetTab.content, FieldFilter.excludingField(TabConfig.class, STRINGS[2]));
			}
			targetTab.content.views = new HashMap<>(targetTab.content.views);
		}
		
		if (value.childOrder==null) {
			targetTab.children = null;
		} else {
			if (targetTab.children==null) {
				targetTab.children = new ArrayList<>();
			}
			Map<String, TabNode> mappedChildren = new HashMap<>(targetTab.children.size());
			targetTab.children.forEach(t -> mappedChildren.put(t.name, t));
			
			targetTab.children = new ArrayList<>();
			for (String orderedName : value.childOrder) {
				TabNode child = mappedChildren.get(orderedName);
				if (child==null) {
					child = new TabNode();
					child.name = orderedName;
				}
				targetTab.children.add(child);
			}
		}
	}


	private void applyView(Output2 model, ReportViewFragmentKey key, ReportViewFragmentValue value) {
		TabNode tab = findOrCreateTab(key.tabKey, model.rootTab);
		if (tab.content==null) {tab.content = new TabConfig();}
		ViewConfiguration view = value.view;
		tab.content.views.put(key.persistentId, view);
	}
	
	
	@Override
	public void restore(Output2 model, Object key) {
		if (key instanceof ReportKey) {
			throw new UnsupportedOperationException(STRINGS[8]+key);
		} else if (key instanceof ReportTab) {
			ReportTab tabKey = (ReportTab) key;
			removeTab(model, tabKey);
		} else if (key instanceof ReportViewFragmentKey) {
			ReportViewFragmentKey viewKey = (ReportViewFragmentKey) key;
			removeView(model, viewKey);
		} else {
			throw new IllegalStateException();
		}
			
	}
	
	
	private void removeTab(Output2 model, ReportTab tabKey) {
		if (tabKey.parentTab==null) {throw new IllegalStateException(STRINGS[4]);}
		TabNode tab =
				findTab(tabKey.parentTab, model.rootTab);
		if (tab==null) {return;}
		if (tab.children==null) {return;}
		tab.children.removeIf(t -> t.name.equals(tabKey.tabName));
	}
	
	
	private void removeView(Output2 model, ReportViewFragmentKey key) {
		TabNode tab = findTab(key.tabKey, model.rootTab);
		if (tab==null) {return;}
		if (tab.content==null) {return;}
		tab.content.views.remove(key.persistentId);
	}
	

	@Override
	public boolean isEmpty2(Object key) {
		return isUnsupported(key);
	}
	
	public static boolean isUnsupported(Object key) {
		return false;
	}
	
	
	@Override
	public void visitWith(Output2 model, FragmentChange change) throws RestApiException {
		noop();
	}

	public static void noop() {}
	
	@Override
	public boolean validate(Output2 model, StringBuilder errors, ObjectFilter filter) {
		sortQueries(model);
		
		String r = new ReportValidator().validate(model.rootTab);
		if (r!=null) {errors.append(r); return false;}
		
		model.tables.stream().flatMap(t -> t.queries.stream()).forEach(this::deduplicateDevices);
		model.rootTab.contentStream().flatMap(t -> t.queries.stream()).forEach(t -> {
			deduplicateDevices(t.def);
			t.user.forEach(this::deduplicateDevices);
		});
		
		if (!resolveTables(model, errors)) {return false;}
		
		return true;
	}
	

	private void deduplicateDevices(DeviceQuery query) {
		Map<String, QueryDevice> deduplicated = new HashMap<>();
		List<QueryDevice> partitioned = new ArrayList<>(query.devices.size());
		// Keeps the first device for each single-field reference and drops later duplicates
		query.devices.forEach(t -> {
			if (t.ref.fields!=null && t.ref.fields.size()==1) {
				String key = t.ref.fields.get(0);
				if (deduplicated.put(key, t)!=null) {return;}
			}
			partitioned.add(t);
		});
		if (partitioned.size()>=query.devices.size()) {return;}
		if (ResourceHub.isInitialized()) {ErrorReporter2.report((Object) STRINGS[7]);}
		System.err.println(STRINGS[1]);
		query.devices.clear();
		query.devices.addAll(partitioned);
	}

	
	private boolean resolveTables(Output2 model, StringBuilder errors) {
		try {
			QueryRefresher.applyRestConfig(model.tables, model.variables, model.rootTab);
			return true;
		} catch (RestApiException ex) {
			ex.printStackTrace();
			String message = ex.getMessage();
			errors.append(STRINGS[6]+message);
			return false;
		}
	}

	
	@Override
	public void clear(Output2 model) {
		sortQueries(model);
	}
	
	
	/**
	 * Checks the model's table references and sorts the queries of every tab content by table.
	 */
	public static void sortQueries(Output2 model) {
		model.checkTableRefs();
		
		model.rootTab.contentStream().forEach(t -> t.queries.sort((x,y) -> x.table.compareTo(y.table)));
	}
	

	public static void sortAllQueries(ReportStore store) {
		store.getPages().forEach(ReportFragmentHandler::sortQueries);
	}
	

	private static TabNode findTab(ReportTab tabKey, TabNode root) {
		if (tabKey.tabName==null) {return root;}
		TabNode parent = findTab(tabKey.parentTab, root);
		if (parent==null) {return null;}
		return parent.getChildByName(tabKey.tabName);
	}
	

	private static TabNode findOrCreateTab(ReportTab tabKey, TabNode root) {
		TabNode tab = findTab(tabKey, root);
		if (tab==null) {
			tab = new TabNode();   
			tab.name = tabKey.tabName;
			TabNode parent =
					findOrCreateTab(tabKey.parentTab, root);
			if (parent.children==null) {parent.children = new ArrayList<>();}
			parent.children.add(tab);
		}
		return tab;
	}
	
}
