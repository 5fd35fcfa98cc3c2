package com.quarelia;

/**
 * The panel of a routine among the filter operators ({@link Routine#createNode(Owner2)}): a routine has no search
 * options to set here (its settings are those of its spec), so the panel shows none and holds the filter it edits.
 */
@SuppressWarnings("rawtypes")
class RoutinePanel extends AbstractEditorPanel {

	private final Routine routine;
	private BaseFilter config;

	RoutinePanel(Owner2 owner, Routine routine) {
		super(owner);
		this.routine = routine;
	}

	@Override
	public BaseFilter getConfig() {
		if (config == null) {
			config = routine.createHandler();
		}
		return config;
	}

	@Override
	public AbstractToken getData() {
		return routine;
	}

	@Override
	public void autoMap(boolean b) {
	}

	@Override
	public void setEditable(boolean b) {
		setEnabled(b);
	}

	@Override
	public void setRules(SearchMode[] mode) {
	}

	@Override
	public void setConfig(BaseFilter config2) {
		this.config = config2;
	}
}
