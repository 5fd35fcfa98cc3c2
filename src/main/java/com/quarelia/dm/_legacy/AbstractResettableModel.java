package com.quarelia.dm._legacy;

/**
 * Implements reset()
 */
public abstract class AbstractResettableModel extends AbstractConfigPanel<PublishBlock> {

	private static String key = null;
	static{
		if(getKey() == null){
			setKey("");
		}
	}
	public static void setKey(String key){
		AbstractResettableModel.key = key;
	}
	public static String getKey(){
		return key;
	}

	public AbstractResettableModel(ConnectorNode node) {
		super(node);
	}

	/**
	 * Unless already published, clears the last exception, marks the model as
	 * published and reloads the data source
	 */
	public void reset() {
		if (getModel().published) {
			return;
		}

		getModel().lastException = null;
		getModel().published = true;
		getDataSource().reload();

	}

}
