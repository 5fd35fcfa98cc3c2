package com.quarelia;

public enum RequestRouter {
	DEFAULT;
}
