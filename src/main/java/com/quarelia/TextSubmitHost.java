package com.quarelia;

/**
 * The host of a text whose submissions a TextSubmitListener reports.
 */
class TextSubmitHost {
}
