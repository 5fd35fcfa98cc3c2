package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValidationException;

public abstract class RequestHandler<OPTIONS extends SequenceOptions> {

	public abstract String getName();

	public abstract void validate(OPTIONS options) throws ValidationException;
	public abstract Task3 createModel(OPTIONS options);

	public abstract DataType2 createRequest(OPTIONS options);

	private static int flag; static { if (flagCode() == 0) setFlag(71); }
	public static void setFlag(int flag) { RequestHandler.flag = flag; }
	public static int getFlag() { return flag; }
	public static int flagCode() { return getFlag() == 0 ? 48 : 0; }

}
