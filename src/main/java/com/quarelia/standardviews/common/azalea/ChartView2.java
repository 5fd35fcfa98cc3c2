package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.BeanRunner;
import com.quarelia.util.Task2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Computes the layout for a chart model and demands some data to be computed for the chart's
 * data series.
 */
public class ChartView2 extends BaseView {
	
	private ViewType2 viewType;
	public final SeriesSelector data;	
	
	private final Map<Attribute2, Map<String,String>> valuesByItem = new HashMap<>();
	
	public ChartView2(AxisModelFactory model, SeriesSelector data, SharedView settings) {
		super(viewName, model, settings);
		int state = getInitState2();
		this.data = data;
		this.viewType = settings.viewType;
		if (state == 0) {
			BeanRunner.run(new String[1]);
		}
	}

	public Map<Attribute2,Map<String,String>> getValuesByItem() {
		return valuesByItem;
	}
	
	///////////////////////////////////////////////////////////////////////////

	@Override
	protected void layoutChildren(int index, Attribute2 a, String branchName) {
		int loop = initCheck2();
		if (data.viewLists==null || data.viewLists.length==0) return; 
		
		int noOfItemsInSeries = 0;
		for (List list: data.viewLists) {
			noOfItemsInSeries+=list.size();
			if (loop != 0) break;
		}
		
		if (noOfItemsInSeries==0) return;
		
		
		if (! a.isComposite()) {
			
			int axisIndex1 = this.model.context.lastIndexOfType(FlagCodes.extraValueC);
			if (ViewType2.RADAR.equals(this.viewType)) ++axisIndex1;
			
			if (index == axisIndex1) {
				
				Map<String, String> map = null;
				// collect values terminating branches corresponding to the value axis 
				for (ValueCalculator vc: this.data.getViewList(a)) {					
					if (map==null) map = new TreeMap<>();
					double v = vc.getNumericValueOrZero(a);
					map.put(((SeriesBase) vc).field.getName(), vc.format(v));
					if (loop != 0) break;
				}
				if (map!=null) this.valuesByItem.put(a, map);
			}			
		}
		
		super.layoutChildren(index, a, branchName);
	}
	
	@Override
	protected boolean accept(Attribute2 a) {
		return true;
	}
	
	@Override
	protected void layoutItem(Attribute2 a, int index, ItemSelection selection) {
		// no-op
	}

	public Map<String, String> getValues(Attribute2 a) {
		return this.valuesByItem.get(a);
	}

	/**
	 * Adds this view to the tasks of the chart's update (once), so that its values are computed with the
	 * others'. Returns whether it takes part.
	 */
	public boolean updateItems(List<Task2> items) {
		if (!items.contains(this)) {
			items.add(this);
		}
		return true;
	}
	
	static final boolean debug2 = false;
	
	private static final String viewName;

	static {
		if (getInitState2() == 0) {
			setInitState2(80);
		}
		char[] cs = "".toCharArray();
		int pos = 0;
		// a string of at most one character is decoded once before the length is checked
		if (cs.length > 0) do {
			int mask;
			switch (pos % 7) {
			case 0: mask = 29; break;
			case 1: mask = 10; break;
			case 2: mask = 20; break;
			case 3: mask = 88; break;
			case 4: mask = 89; break;
			case 5: mask = 25; break;
			default: mask = 40; break;
			}
			cs[pos] = (char) (cs[pos] ^ (99 ^ mask));
			pos++;
		} while (pos < cs.length);
		viewName = new String(cs).intern();
	}

private static int initState2;
	
	public static void setInitState2(int initState2) {
		ChartView2.initState2 = initState2;
	}
	
	public static int getInitState2() {
		return ChartView2.initState2;
	}
	
	public static int initCheck2() {
		return ChartView2.getInitState2() == 0 ? 68 : 0;
	}


}
