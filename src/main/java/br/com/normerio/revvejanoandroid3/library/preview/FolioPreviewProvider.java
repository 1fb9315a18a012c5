/*
 * Serves preview bitmaps by URL. getPreview answers a cache hit at once on the caller's thread; on
 * a miss it queues a PreviewLoad on a single daemon thread whose queue orders loads by
 * PreviewLoadPriority.compareTo, least first. A load checks the cache again, fetches and decodes
 * the bytes, caches the bitmap and posts it to the handler on the UI thread. A failed load is
 * logged and dropped without calling the handler.
 */
package br.com.normerio.revvejanoandroid3.library.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.utils.NetworkUtils;
import br.com.normerio.revvejanoandroid3.utils.concurrent.ThreadUtils;

import java.io.IOException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads folio previews from their URLs one at a time, highest priority first, and keeps the
 * decoded bitmaps in a memory cache.
 */
@Singleton
public class FolioPreviewProvider
{
	private static final int CACHE_BYTES = 16 * 1024 * 1024;

	@Inject NetworkUtils _networkUtils;
	@Inject ThreadUtils _threadUtils;

	private final LruCache<String, Bitmap> _cache = new LruCache<String, Bitmap>(CACHE_BYTES)
	{
		@Override
		protected int sizeOf(String url, Bitmap bitmap)
		{
			// Sizes entries in bytes so that the 16 MB limit counts bitmap memory rather than
			// entry count; for example, a 300x400 ARGB_8888 bitmap counts 480,000 bytes.
			return bitmap.getByteCount();
		}
	};

	/**
	 * With one core and one maximum thread, loads run one at a time, and the unbounded priority
	 * queue holds waiting loads in priority order.
	 */
	private final ThreadPoolExecutor _loader = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>(), new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable runnable)
		{
			Thread thread = new Thread(runnable, "previews");
			// A daemon thread, so a pending load does not keep the process alive.
			thread.setDaemon(true);
			return thread;
		}
	});

	@Inject
	public FolioPreviewProvider()
	{
	}

	/**
	 * Hands the folio's preview to the handler on the UI thread, at once when it is cached. A null
	 * handler only caches it. Folios without a preview are skipped.
	 */
	public void getPreview(Folio folio, PreviewLoadPriority priority, Signal.Handler<Bitmap> handler)
	{
		String url = folio.getPreviewUrl();
		if (url == null)
		{
			return;
		}
		Bitmap bitmap = _cache.get(url);
		if (bitmap == null)
		{
			_loader.execute(new PreviewLoad(url, priority, handler));
		}
		else if (handler != null)
		{
			// A cache hit calls the handler synchronously on the caller's thread, whereas a load
			// posts to the UI thread.
			handler.onDispatch(bitmap);
		}
	}

	private class PreviewLoad implements Runnable, Comparable<PreviewLoad>
	{
		private final String _url;
		private final PreviewLoadPriority _priority;
		private final Signal.Handler<Bitmap> _handler;

		PreviewLoad(String url, PreviewLoadPriority priority, Signal.Handler<Bitmap> handler)
		{
			_url = url;
			_priority = priority;
			_handler = handler;
		}

		@Override
		public int compareTo(PreviewLoad other)
		{
			// PriorityBlockingQueue compares the queued Runnables themselves, so every task given
			// to _loader must be a PreviewLoad.
			return _priority.compareTo(other._priority);
		}

		@Override
		public void run()
		{
			// Checked again because an earlier queued load for the same URL may have filled the
			// cache by now.
			Bitmap bitmap = _cache.get(_url);
			if (bitmap == null)
			{
				try
				{
					byte[] data = _networkUtils.fetch(_url, null, null);
					// decodeByteArray returns null for data it cannot decode, and that case is
					// then dropped just like a fetch failure.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				catch (IOException e)
				{
					DpsLog.w(DpsLogCategory.MODEL, e, "Cannot load the preview %s", _url);
				}
				if (bitmap == null)
				{
					return;
				}
				_cache.put(_url, bitmap);
			}
			if (_handler != null)
			{
				final Bitmap preview = bitmap;
				_threadUtils.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						_handler.onDispatch(preview);
					}
				});
			}
		}
	}
}
