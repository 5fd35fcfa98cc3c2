package com.quarelia;

public interface Session2 {

	public boolean accepts(ChangeEvent2 ev);

	public boolean isReady();

	public void open();

	public void close();

	public void bind(PreferencesMap source);

	public void select(String interactionId);

}
