/*
 * Implements AbstractBrowser without any page engine. Navigation, scripting, loading and sizing
 * calls do nothing, executeScript, getDocument, getIcon and getLabel return null, and pollIdle is
 * always true. The only instance state is contentView, a PlaceholderOverlay with a preferred size
 * of 400×150. onVisibilityChanged sets it to null, and after that hasPendingLoad reports true and
 * getView returns null. sharedLabel is static and shared by all instances.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JComponent;

import org.w3c.dom.Document;

import com.quarelia.bean.BeanFlags;

public class PlaceholderPanel extends AbstractBrowser {

	static {
		// Replaces a shared label that is not null with an empty string when the class is
		// initialised.
		if (getSharedLabel() != null)
			setSharedLabel("");
	}
	
	public PlaceholderPanel() {
		String loadLabel = getSharedLabel();
		contentView = new PlaceholderOverlay(this);		
		contentView.setPreferredSize(new Dimension(400, 150));
		// Sets the BeanFlags flags to a new three-element array, but only when a shared label was
		// set as construction started.
		if (loadLabel!=null) BeanFlags.setFlags(new String[3]);
	}
	
	@Override
	public void showUrl(String url) {
	}

	@Override
	public void executeFunction(String funcName, String script) {
	}

	@Override
	public void runScript(String script) {
	}

	@Override
	public void startLoading() {
		// do nothing
	}

	@Override
	public boolean pollIdle() {
		return true;
	}

	@Override
	public void refresh() {
		// do nothing
	}

	@Override
	public void waitUntilIdle() {
		// do nothing
	}

	@Override
	public void waitForIdle(long timeout) {
		// do nothing
	}

	@Override
	public void onVisibilityChanged(boolean isHidden) {
		super.onVisibilityChanged(isHidden);
		// Clears the view after the superclass has handled the change. isAttached and destroy both
		// dereference contentView, so they need a non-null view, which means they must be called
		// before this method.
		contentView = null;
	}

	@Override
	public Component getView() {
		return contentView;
	}

	@Override
	protected void fireChange() {
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public boolean hasPendingLoad() {
		// Reports a pending load exactly when the view has been cleared by onVisibilityChanged.
		return contentView==null;
	}

	@Override
	protected String executeScript(String script, ExecutionMode mode, LogPolicy policy) {
		return null;
	}

	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public void applyPending() {
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void setPaused(boolean paused) {
	}

	@Override
	public boolean isAttached() {
		return contentView.isVisible();
	}

	@Override
	public void destroy() {
		// Only revalidates the view; it does not clear or release it.
		contentView.revalidate();
	}

	@Override
	public Document getDocument() {
		return null;
	}

	@Override
	public void setSize(int width, int height) {
		
	}

	@Override
	public void attachListener(LabeledItem5 statusListener) {
		
	}

	@Override
	public String getLabel() {
		return null;
	}
	
	public static void setSharedLabel(String l) {
		sharedLabel = l;
	}

	public static String getSharedLabel() {
		return sharedLabel;
	}
	
	private JComponent contentView;
	
	private static String sharedLabel;
	
}
