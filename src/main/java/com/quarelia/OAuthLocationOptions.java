package com.quarelia;

public class OAuthLocationOptions {
}
