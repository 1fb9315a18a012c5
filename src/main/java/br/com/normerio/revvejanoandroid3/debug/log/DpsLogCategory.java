package br.com.normerio.revvejanoandroid3.debug.log;

/**
 * Each category is the log tag of its messages.
 */
public enum DpsLogCategory {
    FOLIO_VIEW, HTML, JS_BRIDGE, DATABASE, MODEL, AUTHENTICATION, FOLIO_PROCESSING;
}
