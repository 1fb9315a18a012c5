package br.com.normerio.revvejanoandroid3.jsapi;

import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native service that a page reaches through a JsApiMediator under the service's name.
 */
public abstract class JsApiService
{
	/**
	 * Set when the page activates the bridge.
	 */
	JsApiMediator _mediator;

	public JsApiService()
	{
	}

	public abstract String getName();

	protected JSONObject getInitJson()
	{
		try
		{
			return new JSONObject().put("path", getName());
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
	}

	protected void call(JsApiAction jsApiAction)
	{
		DpsLog.w(DpsLogCategory.JS_BRIDGE, "%s does not support the action %s", getName(), jsApiAction.data);
	}

	/**
	 * Called when the page activates the bridge; the result is the service's part of the ready
	 * event.
	 */
	public JSONObject onActivate()
	{
		return getInitJson();
	}

	protected void sendUpdate(JSONObject json, String key)
	{
		_mediator.sendUpdate(json, key);
	}
}
