package com.quarelia;

public class OAuthTokenBase<T, U> {
}
