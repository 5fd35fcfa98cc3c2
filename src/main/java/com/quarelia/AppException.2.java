package com.quarelia;

public class AppException extends Exception {
	
}
