package com.quarelia;

public class ListPresenter {
}
