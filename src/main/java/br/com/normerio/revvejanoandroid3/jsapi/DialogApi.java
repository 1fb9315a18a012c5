/*
 * A JsApiService that reports its name as dialogService.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import javax.inject.Inject;

public class DialogApi extends JsApiService
{
	@Inject public DialogApi() {}

	@Override public String getName() { return "dialogService"; }
}
