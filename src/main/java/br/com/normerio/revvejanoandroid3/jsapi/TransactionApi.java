/*
 * A bridge service named transactionService with inherited init JSON and action handling.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import javax.inject.Inject;

public class TransactionApi extends JsApiService
{
	@Inject public TransactionApi() {}

	@Override public String getName() { return "transactionService"; }
}
