package com.SelbeVex.GraphUtil;

/**
 * Receives a size change with the original width and height plus the scale factors, so a child can
 * recompute its own layout.
 */
public interface HKObjectSizeListener {
  // metodo con los datos originales para que sepa el hijo a que tamaño se
  // estaba ajustando
  void onHKObjectSizeChanged(float ancho, float alto, float scaleW, float scaleH);
}
