package br.com.normerio.revvejanoandroid3.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Orders preview loads: covers in view before caching, and newer requests before older ones.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority>
{
	public enum LoadReason
	{
		IN_VIEW, CACHE
	}

	private static final AtomicLong _sequence = new AtomicLong();

	private final LoadReason _loadReason;
	private final long _sequenceNumber = _sequence.incrementAndGet();

	private PreviewLoadPriority(LoadReason loadReason)
	{
		_loadReason = loadReason;
	}

	@Override
	public int compareTo(PreviewLoadPriority other)
	{
		int comp = _loadReason.compareTo(other._loadReason);
		return comp != 0 ? comp : Long.compare(other._sequenceNumber, _sequenceNumber);
	}

	public static class PreviewLoadPriorityGenerator
	{
		private final LoadReason _loadReason;

		public PreviewLoadPriorityGenerator(LoadReason loadReason)
		{
			_loadReason = loadReason;
		}

		/**
		 * Each priority is newer than the ones before it.
		 */
		public PreviewLoadPriority next()
		{
			return new PreviewLoadPriority(_loadReason);
		}
	}
}
