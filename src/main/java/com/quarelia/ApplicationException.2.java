package com.quarelia;

import com.quarelia.util.BaseException;

public class ApplicationException extends BaseException {
    
	public ApplicationException(String message) {
        super(message);
    }
}
