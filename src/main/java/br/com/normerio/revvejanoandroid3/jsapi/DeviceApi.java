/*
 * A JsApiService that reports its name as deviceService.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import javax.inject.Inject;

public class DeviceApi extends JsApiService
{
	@Inject public DeviceApi() {}

	@Override public String getName() { return "deviceService"; }
}
