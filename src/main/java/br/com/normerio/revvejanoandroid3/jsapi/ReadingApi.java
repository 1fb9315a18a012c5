/*
 * A bridge service named readingService that keeps JsApiService's default behaviour.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import javax.inject.Inject;

public class ReadingApi extends JsApiService
{
	@Inject public ReadingApi() {}

	@Override public String getName() { return "readingService"; }
}
