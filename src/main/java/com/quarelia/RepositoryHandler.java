package com.quarelia;

public class RepositoryHandler {
}
