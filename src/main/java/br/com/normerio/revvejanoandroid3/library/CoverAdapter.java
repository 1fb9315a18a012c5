/*
 * Feeds a list view with rows of folio covers, packing the flat folio list into rows of
 * _numColumns entries. When the library view model's changed signal fires, its displayable folios
 * are fetched and swapped in on the UI thread, followed by notifyDataSetChanged. Filtering only
 * asks the view model to recompute that list. The owning view sets the column count and spacing.
 */
package br.com.normerio.revvejanoandroid3.library;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel;
import br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider;
import br.com.normerio.revvejanoandroid3.library.preview.PreviewLoadPriority;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.signal.Signal;

import java.util.List;

public class CoverAdapter extends BaseAdapter implements Filterable
{
	private final Activity _activity;
	private List<Folio> _folioList = null;
	private LibraryViewModel _libraryViewModel;
	private CoverFilter _coverFilter = null;
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	private int _numColumns = 1;
	private int _horizontalSpacing;
	private int _verticalSpacing;
	private final Signal.Handler<Void> _changeHandler;
	FolioPreviewProvider _previewProvider;

	public CoverAdapter(Activity activity, final LibraryViewModel libraryViewModel, FolioPreviewProvider previewProvider, List<Folio> folioList)
	{
		_previewProvider = previewProvider;
		_activity = activity;
		_folioList = folioList;

		_libraryViewModel = libraryViewModel;

		_changeHandler = new Signal.Handler<Void>() {
			@Override
			public void onDispatch(Void eventData)
			{
				setFolioList(_libraryViewModel.getDisplayableFolios());
			}
		};
		_libraryViewModel.getChangedSignal().add(_changeHandler);

		_loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
	}

	/**
	 * The grid unregisters its observer when it leaves the window; the handler on the long-lived
	 * view model goes with it, so a closed screen is not kept, and comes back on register.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		super.registerDataSetObserver(observer);
		_libraryViewModel.getChangedSignal().add(_changeHandler);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		_libraryViewModel.getChangedSignal().remove(_changeHandler);
		super.unregisterDataSetObserver(observer);
	}

	public void setNumColumns(int numColumns)
	{
		// Non-positive counts are ignored, which keeps getCount's divisor at least 1. An unchanged
		// count causes no relayout.
		if (numColumns > 0 && _numColumns != numColumns)
		{
			_numColumns = numColumns;
			notifyDataSetChanged();
		}
	}

	/**
	 * Spacing only reaches CoverGroups created after this call. Nothing is notified, so reused
	 * rows keep the spacing they were built with.
	 */
	public void setSpacing(int horizontalSpacing, int verticalSpacing)
	{
		_verticalSpacing = verticalSpacing;
		_horizontalSpacing = horizontalSpacing;
	}

	@Override
	public int getCount()
	{
		// Counts rows, not folios: 7 folios in 3 columns give ceil(7/3) = 3 rows, and the last row
		// holds one folio.
		return (int) (_folioList == null ? 0 : Math.ceil((double) _folioList.size() / _numColumns));
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the row's slice of the folio list. For 7 folios, 3 columns and position 2, start
		// is 6 and end is min(9, 7) = 7, so the slice holds one element.
		int subListStart = _numColumns * position;
		int subListEnd = Math.min(subListStart + _numColumns, _folioList.size());
		return _folioList == null ? null : _folioList.subList(subListStart, subListEnd);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CoverGroup coverGroup;
		// A recycled row is reused only if it has the current column count; after a column change,
		// each old row is rebuilt.
		if (convertView instanceof CoverGroup && ((CoverGroup) convertView).getNumColumns() == _numColumns)
			coverGroup = (CoverGroup) convertView;
		else
			coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator,
					_previewProvider);

		for (int column = 0; column < _numColumns; column++)
		{
			int folioIndex = _numColumns * position + column;
			CoverView coverView = coverGroup.getCoverView(column);
			// Columns past the end of the list in the last row get a null folio, which clears
			// whatever a recycled row showed there.
			if (folioIndex < _folioList.size())
				coverView.setFolio(_folioList == null ? null : _folioList.get(folioIndex));
			else
				coverView.setFolio(null);
		}

		return coverGroup;
	}

	private void setFolioList(final List<Folio> newList)
	{
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// The swap and notify run on the UI thread. A null list, or one equal to the
				// current list, is ignored, so no relayout follows.
				if (newList != null && !newList.equals(_folioList))
				{
					_folioList = newList;
					notifyDataSetChanged();
				}
			}
		});
	}

	private class CoverFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence charSequence)
		{
			// Filtering only recomputes the view model's displayable folios. Any new list reaches
			// the adapter through the changed-signal handler, so this method produces no
			// FilterResults and publishResults has nothing to do.
			_libraryViewModel.updateDisplayableFolios();

			return null;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults results)
		{

		}
	}

	@Override
	public Filter getFilter()
	{
		if (_coverFilter == null)
			_coverFilter = new CoverFilter();
		return _coverFilter;
	}
}
