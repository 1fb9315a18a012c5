package br.com.normerio.revvejanoandroid3.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.utils.concurrent.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The bridge between a page and the native services. The page calls activate() on the bridge
 * object, then gets a ready event whose detail lists each service's init JSON; it sends actions
 * with send(json), and service updates reach it as actions events.
 */
public abstract class JsApiMediator
{
	public static final String BRIDGE_NAME = "nativeBridge";

	@Inject SettingsApi _settingsApi;
	@Inject ThreadUtils _threadUtils;

	protected final Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
	private final WebView _webView;

	public JsApiMediator(WebView webView)
	{
		// Injects the subclass's fields too, so they are set when its constructor body runs.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_webView = webView;
		_services.put(_settingsApi.getName(), _settingsApi);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
	}

	protected abstract String getJsApiReadyEventType();

	protected abstract String getJsApiActionsEventType();

	void sendUpdate(JSONObject json, String key)
	{
		try
		{
			dispatchEvent(getJsApiActionsEventType(), new JSONObject().put(key, json).toString());
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	private void dispatchEvent(String type, String detail)
	{
		final String script = "document.dispatchEvent(new CustomEvent('" + type + "', {detail: " + detail + "}));";
		_threadUtils.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				_webView.evaluateJavascript(script, null);
			}
		});
	}

	private class Bridge
	{
		@JavascriptInterface
		public void activate()
		{
			JSONArray detail = new JSONArray();
			for (JsApiService service : _services.values())
			{
				service._mediator = JsApiMediator.this;
				detail.put(service.onActivate());
			}
			dispatchEvent(getJsApiReadyEventType(), detail.toString());
		}

		@JavascriptInterface
		public void send(String json)
		{
			try
			{
				JsApiAction action = new JsApiAction();
				action.data = new JSONObject(json);
				JsApiService service = _services.get(action.data.getString("path"));
				if (service == null)
				{
					DpsLog.w(DpsLogCategory.JS_BRIDGE, "No service for the action %s", json);
				}
				else
				{
					service.call(action);
				}
			}
			catch (JSONException e)
			{
				DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Malformed action %s", json);
			}
		}
	}
}
