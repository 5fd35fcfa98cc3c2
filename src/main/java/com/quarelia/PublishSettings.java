package com.quarelia;

public class PublishSettings<T> {
}
