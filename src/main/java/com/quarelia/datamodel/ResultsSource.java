package com.quarelia.datamodel;

/**
 * The results of a source block ({@link SourceNodeHandler#createResultsSource}): those of reading its place.
 */
public class ResultsSource<OPTIONS extends BlockOptions> extends NodeResults<OPTIONS> {

	public ResultsSource(NodeContext<OPTIONS> context) {
		super(context);
	}
}
