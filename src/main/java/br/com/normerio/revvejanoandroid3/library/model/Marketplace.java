/*
 * Enumerates three named marketplaces, plus NONE for no marketplace.
 */
package br.com.normerio.revvejanoandroid3.library.model;

public enum Marketplace {
	AMAZON, GOOGLE, SAMSUNG, NONE;
}
