/*
 * Hooks the application into the platform taskbar and desktop. It sets the taskbar icon and
 * installs open-file, quit and about handlers, either as standalone handlers or bound to an
 * ActionContext. The init methods swallow HeadlessException, so they do nothing when no display is
 * present, while installHandlers rethrows it to the caller. Launch arguments are held in a static
 * field for later retrieval.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Desktop;
import java.awt.HeadlessException;
import java.awt.Taskbar;
import java.util.concurrent.atomic.AtomicBoolean;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.AppResources;

public class DesktopIntegration {
	
	static final AtomicBoolean initialized = new AtomicBoolean(false);
	
	/**
	 * Stays null until setLaunchArgs runs; the caller's array is stored as passed.
	 */
	private static String[] launchArgs = null;
	
	public static void initTaskbarAndDesktop() {

		try {
			setTaskbarIconAndHandlers();
		}
		catch(HeadlessException elided) {
			
		}
	}
	
	private static void setTaskbarIconAndHandlers() {
		
		if (Taskbar.isTaskbarSupported()) {
			Taskbar.getTaskbar().setIconImage(AppResources.getDefaultImage2());
		}
				

		if (Desktop.isDesktopSupported()) {

			Desktop desktop = Desktop.getDesktop();
			// Desktop keeps one handler of each kind, so a later installHandlers call replaces
			// these.
			desktop.setOpenFileHandler(new FileOpenListener());
			desktop.setQuitHandler(new AppQuitHandler());
		}

	}
	
	public static void initAboutHandler() {

		try 
		{
			setAboutHandler2();
		} 
		catch (HeadlessException elided) 
		{
	
		}
		
	}

	private static void setAboutHandler2() {
		
		if (Desktop.isDesktopSupported()) {

			Desktop desktop = Desktop.getDesktop();

			desktop.setAboutHandler(new AboutDialogHandler());
		}
	}

	/**
	 * Installs About, Open File and Quit handlers
	 * 
	 * @param handler
	 */
	public static void installHandlers(ActionContext handler) {

		try {
			
			// Without desktop support, no handler, focus watcher or toFront call happens.
			if (!Desktop.isDesktopSupported()) {
				return;
			}		
			
			Desktop desktop = Desktop.getDesktop();

			desktop.setAboutHandler(new AboutListener(handler));
			desktop.setOpenFileHandler(new FileOpenHandler(handler));
			desktop.setQuitHandler(new QuitHandler(handler));

			// Registers a watcher for window focus events across the application.
			ComponentUtil.addEventListener(new WindowEventWatcher(), AWTEvent.WINDOW_FOCUS_EVENT_MASK);

			handler.toFront();
		}
		catch(HeadlessException e) {
			throw(e);
		}
		
	}


	public static void setLaunchArgs(String[] args) {
		launchArgs = args;
	}
	
	static public String[] getLaunchArgs() {
		return launchArgs;
	}
	
}
