package com.quarelia;

public class PasswordHttpRequestAuthenticationOptions {
}
