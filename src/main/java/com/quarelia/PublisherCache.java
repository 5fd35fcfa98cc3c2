package com.quarelia;

public class PublisherCache<T> {
}
