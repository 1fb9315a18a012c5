/*
 * Prefetches previews for the grid positions just past the visible ones, so that they are already
 * cached when they scroll into view. On every scroll callback it walks up to two positions beyond
 * the last visible one and asks the provider for the preview of each folio in those rows. It
 * passes no handler and uses its own generator with the CACHE reason.
 */
package br.com.normerio.revvejanoandroid3.library;

import android.widget.AbsListView;

import br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider;
import br.com.normerio.revvejanoandroid3.library.preview.PreviewLoadPriority;
import br.com.normerio.revvejanoandroid3.model.Folio;

import java.util.List;

/**
 * The grid's scroll listener: caches the previews of the rows just past the visible ones.
 */
public class PreviewCachingStrategy implements AbsListView.OnScrollListener
{
	private static final int ROWS_TO_CACHE = 2;

	private final FolioPreviewProvider _previewProvider;
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator =
			new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.CACHE);

	public PreviewCachingStrategy(CoverGridView coverGridView, FolioPreviewProvider previewProvider)
	{
		_previewProvider = previewProvider;
		coverGridView.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Clamped to totalItemCount so that no position past the end is read; for example, first
		// 4, 3 visible and 20 total give end 9, so positions 7 and 8 are visited.
		int end = Math.min(firstVisibleItem + visibleItemCount + ROWS_TO_CACHE, totalItemCount);
		for (int position = firstVisibleItem + visibleItemCount; position < end; position++)
		{
			// Header positions give no row.
			Object row = view.getItemAtPosition(position);
			if (row instanceof List)
			{
				for (Object folio : (List<?>) row)
				{
					// Repeated scroll callbacks may queue the same preview again; each load checks
					// the cache again before it fetches.
					_previewProvider.getPreview((Folio) folio, _loadPriorityGenerator.next(), null);
				}
			}
		}
	}
}
