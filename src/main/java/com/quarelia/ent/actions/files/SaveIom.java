package com.quarelia.ent.actions.files;

import com.quarelia.ConfigFileReader;
import com.quarelia.ProgressListener;
import com.quarelia.ProductRegistry;
import com.quarelia.Resource2;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Saves the open file as a file of the {@link ProductRegistry#advanced} type (IOM) to {@link #location}, as
 * {@link SaveIok} saves it as an IOK file. SaveIomSubAction gives the location the type's extension.
 */
public class SaveIom extends AbstractSaveOp {
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION = "Save the file as an IOM file";

	public SaveIom(){
		super(ProductRegistry.advanced.name, ProductRegistry.advanced.extension, "The location to save the IOM file to.");
	}
	
	@Override
	protected void doSave(PrintWriter out, PrintWriter err, EditorFactory factory, Resource res) throws Exception {
		if (!factory.getContext().isWritable()) {
			throw new LocalizedException2("The file may not be saved.");
		}
		if (!factory.getContext().isReadable()) {
			throw new LocalizedException2("The file may not be read.");
		}
		factory.attach((Resource2) new ConfigFileReader(res), (ProgressListener) null, (TaskNode) null);
	}
	
	@Override
	public void addDefaultAction(FileAction fileAction) throws IOException {
		SaveIom a=new SaveIom();
		a.actionName="";
		fileAction.subActions.add(a);
	}
}
