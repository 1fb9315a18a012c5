package br.com.normerio.revvejanoandroid3.content.overlays;

import br.com.normerio.revvejanoandroid3.foliomodel.Overlay;

/**
 * A view showing an overlay of a page.
 */
public interface IOverlayView
{
    Overlay getData();
}
