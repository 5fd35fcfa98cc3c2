package com.quarelia.datamodel;

/**
 * The results of the folder source block (FolderLocationHandler): those of reading the files of its folder location.
 */
public class FolderResultsSource extends ResultsSource<BatchAppendFolderOptions> {

	public FolderResultsSource(NodeContext<BatchAppendFolderOptions> context) {
		super(context);
	}
}
