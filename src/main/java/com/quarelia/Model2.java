package com.quarelia;

public abstract class Model2<T, U> {
}
