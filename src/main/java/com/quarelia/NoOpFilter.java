package com.quarelia;

class NoOpFilter extends SessionFilter
{
	@Override
	public void onEvent(ChangeEvent3 event) { }
}
