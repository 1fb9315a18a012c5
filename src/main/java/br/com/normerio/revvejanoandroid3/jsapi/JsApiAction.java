package br.com.normerio.revvejanoandroid3.jsapi;

import org.json.JSONObject;

/**
 * An action sent by the page: {"path": service name, "method": ..., ...}.
 */
public class JsApiAction
{
	public JSONObject data;
}
