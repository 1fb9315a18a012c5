/*
 * Exposes one native service to the JavaScript bridge under the name "settingsService": it reports
 * the analytics tracking state to the page and opens the settings screen on request. getInitJson
 * builds the starting state from TrackerService. onActivate subscribes to the tracker's enabled
 * signal so that later changes are pushed through sendUpdate. call dispatches on the method named
 * in the incoming action data.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import android.app.Activity;
import android.content.Intent;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.analytics.TrackerService;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revvejanoandroid3.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService
{
	private TrackerService _trackerService;
	private Signal.Handler<Boolean> _changeHandler = null;

	@Inject
	public SettingsApi(TrackerService trackerService)
	{

		super();
		_trackerService = trackerService;
	}

	@Override
	public String getName()
	{
		return "settingsService";
	}

	@Override
	protected JSONObject getInitJson()
	{
		// A JSON failure is logged and null is returned, so callers get either the whole object or
		// nothing. On success it reads
		// {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":...,"isSupported":true}}}}.
		JSONObject initJson = null;
		try
		{
			initJson = new JSONObject();
			JSONObject update = new JSONObject();

			initJson.put("path", getName());

			JSONObject analytics = new JSONObject();
			analytics.put("isEnabled", _trackerService.getTrackerEnabled());
			// isSupported is always true here; only isEnabled reflects the tracker.
			analytics.put("isSupported", true);

			JSONObject analyticsData = new JSONObject();
			analyticsData.put("update", analytics);
			update.put("analytics", analyticsData);

			initJson.put("update", update);
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			initJson = null;
		}

		return initJson;
	}

	@Override
	protected void call(JsApiAction jsApiAction)
	{
		try
		{
			JSONObject json = jsApiAction.data;
			String method = json.getString("method");
			// Only "displaySettingsDialog" is handled and any other method is logged as
			// unsupported. Data without a "method" key ends in the JSONException branch.
			if (method.equals("displaySettingsDialog"))
			{
				Activity currentActivity = MainApplication.getCurrentActivity();

				Intent intent = new Intent(currentActivity, SettingsActivity.class);
				// REORDER_TO_FRONT brings an existing SettingsActivity forward instead of stacking
				// a new one; the result is requested with code 0.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				currentActivity.startActivityForResult(intent, 0);
			}
			else
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");

		}
		catch (JSONException e)
		{
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

	@Override
	public JSONObject onActivate()
	{
		// Each activation replaces the previous activation's handler on the tracker signal. Each
		// dispatch sends {"path":"settingsService","update":{"isEnabled":<value>}} under the
		// "analytics" key.
		if (_changeHandler != null)
			_trackerService.getTrackerEnabledSignal().remove(_changeHandler);
		_changeHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean eventData)
			{
				JSONObject json = new JSONObject();
				JSONObject data = new JSONObject();
				try
				{
					json.put("path", getName());
					data.put("isEnabled", eventData);
					json.put("update", data);

					sendUpdate(json, "analytics");
				}
				catch (JSONException e)
				{
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
		_trackerService.getTrackerEnabledSignal().add(_changeHandler);

		// The new handler is registered before the base activation result is built and returned.
		return super.onActivate();
	}

}
