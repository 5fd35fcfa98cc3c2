package com.quarelia;

public class OAuthHttpRequestAuthenticationOptions {
}
