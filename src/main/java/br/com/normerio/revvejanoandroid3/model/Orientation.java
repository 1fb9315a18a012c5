/*
 * The two orientations DeviceUtils reports; every non-landscape configuration maps to PORTRAIT.
 */
package br.com.normerio.revvejanoandroid3.model;

public enum Orientation {
    PORTRAIT, LANDSCAPE;
}
