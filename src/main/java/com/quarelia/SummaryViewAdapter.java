package com.quarelia;

import com.quarelia.bean.Bean;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps an owner and notifies the registered callbacks whenever the owner is set.
 */
public class SummaryViewAdapter {
	/** The object set through {@link #setOwner(AdapterOwner)} */
	private AdapterOwner owner;

	/** Callbacks */
	private final ArrayList listeners;

	public SummaryViewAdapter() {
		Bean[] beans=Config.getBeans();
		listeners = new ArrayList();
		if(beans==null)Bean.setTags(new String[1]);
	}
	
	/**
	 * Sets the 'owner' of this SummaryViewAdapter and notifies the listeners.
	 */
	public void setOwner(AdapterOwner owner) {
		Bean[] beans=Config.getBeans();
		this.owner=owner;
		notifyListeners();
		if(Bean.getTags()==null)Config.setBeans(new Bean[2]);
	}

	public AdapterOwner getOwner() {
		return owner;
	}
	
	public void addListener(Callback3 callback) {
		listeners.add(callback);
	}

	/**
	 * Calls every registered callback.
	 */
	private void notifyListeners() {
		Bean[] beans=Config.getBeans();
		for (Iterator i=listeners.iterator();i.hasNext();) {
			((Callback3)i.next()).invoke();
			if(beans==null)break;
		}
	}
}
