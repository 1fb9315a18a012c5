/*
 * Shows one folio as a fixed-height preview image above a centred title line, and loads the
 * preview asynchronously through the FolioPreviewProvider. setFolio records the folio, clears the
 * image, sets the text and requests the preview with the next priority from the generator. The
 * preview callback draws only while the cell still shows the folio that asked for it, so a cell
 * that is reused for another folio never shows a late image from its earlier folio.
 */
package br.com.normerio.revvejanoandroid3.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider;
import br.com.normerio.revvejanoandroid3.library.preview.PreviewLoadPriority;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.signal.Signal;

/**
 * One cover of the grid: the folio's preview above its title and number.
 */
public class CoverView extends LinearLayout
{
	private static final int PREVIEW_HEIGHT_DP = 160;

	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	private final FolioPreviewProvider _previewProvider;
	private final ImageView _preview;
	private final TextView _title;
	private Folio _folio;

	public CoverView(Context context, PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider)
	{
		super(context);
		_loadPriorityGenerator = loadPriorityGenerator;
		_previewProvider = previewProvider;
		setOrientation(VERTICAL);
		_preview = new ImageView(context);
		// Converts 160 dp to pixels for this screen; at a density of 2.0 that gives 320 pixels.
		int previewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PREVIEW_HEIGHT_DP, getResources().getDisplayMetrics());
		addView(_preview, LayoutParams.MATCH_PARENT, previewHeight);
		_title = new TextView(context);
		_title.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(_title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Shows the folio and asks for its preview; null clears the cell.
	 */
	public void setFolio(final Folio folio)
	{
		_folio = folio;
		// Cleared first so that a reused cell does not keep the previous folio's image while the
		// new preview loads.
		_preview.setImageDrawable(null);
		if (folio == null)
		{
			_title.setText(null);
			return;
		}
		// String concatenation joins the magazine title and folio number with one space, and a
		// null part is printed as "null".
		_title.setText(folio.getMagazineTitle() + " " + folio.getFolioNumber());
		_previewProvider.getPreview(folio, _loadPriorityGenerator.next(), new Signal.Handler<Bitmap>()
		{
			@Override
			public void onDispatch(Bitmap preview)
			{
				// The cell may show another folio by the time the preview arrives.
				if (_folio == folio)
				{
					_preview.setImageBitmap(preview);
				}
			}
		});
	}
}
