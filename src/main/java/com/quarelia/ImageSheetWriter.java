package com.quarelia;

import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JPopupMenu;

import com.quarelia.util.TimeZoneCache;
import com.quarelia.util.ZoneInfo;

/**
 * The time-zone chooser: a button that shows the chosen zone and, when pressed, drops down the list of the zones
 * (searchable by their names) to pick another from.
 */
public class ImageSheetWriter extends StyledButton implements Callback4 {

	private static final long serialVersionUID = 1L;

	/** The drop-down that holds the list of the zones; made on its first show (see {@link #prepare()}). */
	JPopupMenu menu;

	/** The list of the zones in the drop-down. */
	ZoneInfoListView handler;

	private TimeZone timeZone;

	/** The object that the form of the chooser edits (see FormPanel's bean). */
	private Object bean;

	public ImageSheetWriter() {
		this(TimeZone.getDefault());
	}

	public ImageSheetWriter(TimeZone timeZone) {
		this.timeZone = timeZone;
		new ImageSheetPopupHandler(this, this);
		showZone();
	}

	/** Makes the drop-down on its first show, and marks the chosen zone in its list. */
	public void prepare() {
		if (menu == null) {
			handler = new ZoneInfoListView(this, this);
			handler.setValues(Arrays.asList(TimeZoneCache.getSortedZones()));
			menu = new JPopupMenu();
			menu.add(handler);
		}
		handler.setSelectedValue(TimeZoneCache.getFor(timeZone));
	}

	/**
	 * A zone was picked in the list: it becomes the chosen zone and the drop-down closes.
	 */
	@Override
	public void accept(EditValue inputValue) {
		final Object picked = handler.getSelectedValue();
		if (picked instanceof ZoneInfo) {
			setTimeZone(((ZoneInfo) picked).zone);
			initialize();
		}
		if (menu != null) {
			menu.setVisible(false);
		}
	}

	/**
	 * The chosen zone has been set from the list. The owners that read the zone when they need it
	 * ({@link #getTimeZone()}) need nothing more; the subclasses whose owner shows the zone bring it up to date here.
	 */
	protected void initialize() {
	}

	public void setBean(Object bean) {
		this.bean = bean;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
		showZone();
	}

	private void showZone() {
		final ZoneInfo info = TimeZoneCache.getFor(timeZone);
		setText(info != null ? info.getDisplayText() : timeZone != null ? timeZone.getID() : "");
		setToolTipText(info != null ? info.getTooltip() : null);
	}
}
