package com.quarelia;

public abstract class OAuthTokenBase<T, U> {
}
