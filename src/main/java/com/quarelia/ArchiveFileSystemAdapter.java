package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * Exposes the resources of a {@link ResourceProvider} through the {@link ResourceHolder} interface;
 * records are forwarded to a {@link ResourceDelegate}.
 */
public class ArchiveFileSystemAdapter
	extends AbstractEventRecorder
	implements ResourceHolder
{
	private final ResourceProvider source;
	private final ResourceDelegate resolver;
	
	public ArchiveFileSystemAdapter(final ResourceProvider source)
	{
		this.source = source;
		this.resolver = new ResourceDelegate(source);
	}
	
	@Override
	public String getTitle()
	{
		return String.valueOf(createResources());
	}
	
	@Override
	public Resource getResource()
	{
		return createResources();
	}
	
	@Override
	protected Resource createResources()
	{
		return source.getResources();
	}
	
	@Override
	protected void addRecord(final ActionRecord record)
	{
		resolver.record(record);
	}
}
