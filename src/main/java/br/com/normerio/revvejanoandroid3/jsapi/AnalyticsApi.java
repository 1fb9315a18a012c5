/*
 * A JsApiService that reports its name as analyticsService.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import javax.inject.Inject;

public class AnalyticsApi extends JsApiService
{
	@Inject public AnalyticsApi() {}

	@Override public String getName() { return "analyticsService"; }
}
