/*
 * Base editor panel that keeps the presentation settings it is given at construction and works on
 * a model through subclass hooks. Subclasses supply newModel, whose getParent() yields the model
 * object, plus apply and initModel. setModel and loadModel both go through these hooks, and
 * createEntry builds a name filter from the localized label of a freshly loaded model.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.InvalidValueException;
import java.util.List;

public abstract class AbstractModelEditor<D extends DisplayItem2<D,F,C>,F extends Resource2<D,F,C>,C extends AbstractModelEditor<D,F,C>> extends EditorPanel {

	public final EditorFactory displayOptions;
	public final boolean fixedPresentation;
	public final SortedValueSource actionHandler;
	public final boolean installingNewModel;
	public final List<NameFilter3> allowedPresentationProviders;

	public AbstractModelEditor( Owner2 o, EditorFactory displayOptions, boolean fixedPresentation, SortedValueSource actionHandler, boolean installingNewModel, List<NameFilter3> allowedPresentationProviders ) {
		super( o );
		this.displayOptions = displayOptions;
		this.fixedPresentation = fixedPresentation;
		this.actionHandler = actionHandler;
		this.installingNewModel = installingNewModel;
		this.allowedPresentationProviders = allowedPresentationProviders;
	}

	public abstract D newModel( );

	/**
	 * A null model is swapped for the parent of a fresh newModel() result, so apply is never
	 * called with the null argument itself.
	 */
	public final void setModel( F model ) {
		if ( model == null ) {
			model = newModel( ).getParent();
		}
		apply( model );
	}

	protected abstract void apply( F file );

	protected NameFilter3 createEntry( boolean usePath ) {
		try {
			F file = loadModel( );
			String name = file.getLocalizedLabel();
			// The guard comes from displayOptions only when usePath is false and displayOptions is
			// set; otherwise the shared LicenceGuard.instance is used.
			LicenceGuard guard = !usePath && displayOptions != null ? displayOptions.getLicenceGuard() : LicenceGuard.instance;
			return FileExtensions.findOrDefault( name, usePath, guard );
		} catch ( InvalidValueException ex ) {
			return null;
		}
	}

	public final F loadModel() throws InvalidValueException {
		F file = newModel().getParent();
		initModel( file );
		return file;
	}

	protected abstract void initModel( F file ) throws InvalidValueException;

}
