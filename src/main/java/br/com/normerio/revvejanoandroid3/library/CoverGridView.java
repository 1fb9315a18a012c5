/*
 * Lays out the library's folio covers as a list whose rows each hold several covers. It picks the
 * column count from the measured width and the orientation and hands that count to a CoverAdapter.
 * Construction injects dependencies through the application graph, reads spacing from XML
 * attributes and adds header rows: an optional entitlement banner, then a spacer. The banner's
 * visibility follows the library model's sign-in state through a changed-signal handler, which is
 * removed on detach and added again on attach.
 */
package br.com.normerio.revvejanoandroid3.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.R;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.model.Orientation;
import br.com.normerio.revvejanoandroid3.model.PropertyChange;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.utils.AssetUtils;
import br.com.normerio.revvejanoandroid3.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class CoverGridView extends ListView
{
	@Inject
	DeviceUtils _deviceUtils;
	@Inject
	SettingsService _settingsService;
	@Inject
	LibraryModel _libraryModel;
	@Inject
	AssetUtils _assetUtils;

	private EntitlementBannerView _entitlementBanner;

	private CoverAdapter _adapter;
	private float _dpiMultiplier;
	private int _verticalSpacing = 0;
	private int _horizontalSpacing = 0;

	private AttributeSet _attrs;
	private Context _context;
	private boolean _bannerAvailable = false;
	private Boolean _bannerAutoHide;

	public CoverGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
		// Injection and these two fields must be in place before processAttributes, which reads
		// both fields and the injected services.
		_context = context;
		_attrs = attrs;
		processAttributes();
		// xdpi divided by the default density of 160 gives pixels per dp along x. For xdpi 320, a
		// measured width of 1080 px becomes 540 dp in onMeasure.
		_dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	public CoverGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
		_context = context;
		_attrs = attrs;
		processAttributes();
		_dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The model outlives the view, so the handler is removed here and added again on attach.
		_libraryModel.getChangedSignal().remove(_changeHandler);
		super.onDetachedFromWindow();
	}

	private void processAttributes()
	{
		// canShowEntitlementBanner treats a null or false value here as "keep the banner when
		// signed in".
		_bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
		_bannerAvailable = _assetUtils.evaluateBannerAvailability();

		TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);
		// Absent values fall back to 0px.
		_horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_horizontalSpacing, 0);
		_verticalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_verticalSpacing, 0);

		// Headers are added during construction, before setAdapter can be called.
		addHeaders();

		a.recycle();
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// An adapter that is not a CoverAdapter is ignored and the previous adapter stays in
		// place. Spacing is passed on before the list first asks for rows.
		if (adapter instanceof CoverAdapter)
		{
			((CoverAdapter) adapter).setSpacing(_horizontalSpacing, _verticalSpacing);
			super.setAdapter(adapter);
			_adapter = (CoverAdapter) adapter;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// In portrait: under 300 dp gives 1 column, under 512 gives 2, under 1024 gives 3, else 4.
		// In landscape: under 400 gives 2, under 500 gives 3, under 700 gives 4, under 1024 gives
		// 5, else 6. So 540 dp gives 3 columns in portrait and 4 in landscape. setNumColumns
		// ignores an unchanged count, so repeated measures don't keep calling
		// notifyDataSetChanged.
		float widthDp = getMeasuredWidth() / _dpiMultiplier;
		if (_adapter != null)
		{
			if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT)
			{
				if (widthDp < 300)
				{
					_adapter.setNumColumns(1);
				}
				else if (widthDp < 512)
				{
					_adapter.setNumColumns(2);
				}
				else if (widthDp < 1024)
				{
					_adapter.setNumColumns(3);
				}
				else
				{
					_adapter.setNumColumns(4);
				}
			}
			else
			{
				if (widthDp < 400)
				{
					_adapter.setNumColumns(2);
				}
				else if (widthDp < 500)
				{
					_adapter.setNumColumns(3);
				}
				else if (widthDp < 700)
				{
					_adapter.setNumColumns(4);
				}
				else if (widthDp < 1024)
				{
					_adapter.setNumColumns(5);
				}
				else
				{
					_adapter.setNumColumns(6);
				}
			}
		}
	}

	private void addHeaders()
	{
		addEntitlementBanner();
		View spacer = new View(getContext());
		// The spacer is as tall as the vertical spacing and sits between the banner, if any, and
		// the first cover row.
		spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, _verticalSpacing));
		addHeaderView(spacer);
	}

	private void addEntitlementBanner()
	{
		if (entitlementBannerConfigured())
		{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View header = inflater.inflate(R.layout.include_banner_entitlement, null);

			_entitlementBanner = header.findViewById(R.id.entitlementBanner);
			// The banner starts hidden and is shown only if the current sign-in state allows it.
			// When the banner is not configured, no banner view is made and _entitlementBanner
			// stays null.
			_entitlementBanner.setVisibility(View.GONE);
			addHeaderView(header);

			if (canShowEntitlementBanner())
			{
				_entitlementBanner.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean canShowEntitlementBanner()
	{
		// Requires the banner to be configured, and then either being signed out or auto-hide not
		// set to true. For example, signed in with AutoHideEntitlementBanner true hides it.
		return entitlementBannerConfigured() && (!_libraryModel.isSignedIn() || _bannerAutoHide == null || _bannerAutoHide == false);
	}

	private boolean entitlementBannerConfigured()
	{
		return _bannerAvailable && !_settingsService.isAdobeContentViewer();
	}

	private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
		@Override
		public void onDispatch(List<PropertyChange<LibraryModel>> eventData)
		{
			for (PropertyChange<LibraryModel> change : eventData)
			{
				if (change.getPropertyName().equals("isSignedIn"))
				{
					// Only "isSignedIn" changes are handled, and only when the wanted visibility
					// differs from the current one. The visibility wanted when the posted task
					// runs is set on the view's thread.
					if (canShowEntitlementBanner() != isShowingEntitlementBanner())
					{
						CoverGridView.this.post(new Runnable() {
							@Override
							public void run()
							{
								if (!canShowEntitlementBanner())
								{
									_entitlementBanner.setVisibility(View.GONE);
								}
								else
								{
									_entitlementBanner.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
			}
		}
	};

	private boolean isShowingEntitlementBanner()
	{
		// The configured check comes first, so an unconfigured view never reads the null banner
		// field.
		return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != View.GONE;
	}
}
