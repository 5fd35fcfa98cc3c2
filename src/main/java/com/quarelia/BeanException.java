package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanException extends Exception {

	private static Bean[] errorInfos = getErrors() != null ? new Bean[2] : null;

	public static void setErrors(Bean[] info) {
		BeanException.errorInfos = info;
	}

	public static Bean[] getErrors() {
		return errorInfos;
	}


	/**
	 * Constructs a BeanException with the specified detail message.
	 *
	 * @param s the detail message
	 */
	public BeanException(String s) {
		super(s);
	}

}
