/*
 * A bridge service named folioDataService that keeps JsApiService's default behaviour.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import javax.inject.Inject;

public class FolioDataApi extends JsApiService
{
	@Inject public FolioDataApi() {}

	@Override public String getName() { return "folioDataService"; }
}
