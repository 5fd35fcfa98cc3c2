package com.quarelia;

public class RevisionAuthor {
}
