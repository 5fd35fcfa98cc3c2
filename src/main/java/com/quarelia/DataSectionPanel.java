package com.quarelia;

/** The page's report that its data section is read (a browser session's data callback): the records given since the last commit go on to the page's templates. */
class DataSectionPanel implements TextMapper {

	final BrowserSession owner;

	DataSectionPanel(BrowserSession owner) {
		this.owner = owner;
	}

	@Override
	public String transform(String text) {
		owner.owner.commit();
		return text;
	}
}
