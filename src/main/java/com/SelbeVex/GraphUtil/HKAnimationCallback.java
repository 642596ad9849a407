package com.SelbeVex.GraphUtil;

/**
 * Every hook is an empty default so listeners override only the events they need.
 */
public abstract class HKAnimationCallback {
  /**
   * se llama al principio si se llama a metodo start
   * 
   * @param object HKAbstractObject
   */
  public void onStart(HKAbstractObject object) {
  }

  /**
   * si se llama al pause
   * 
   * @param object HKAbstractObject
   */
  public void onPause(HKAbstractObject object) {
  }

  /**
   * se llama cuando finalizan TODAS las animaciones
   * 
   * @param object HKAbstractObject
   */
  public void onFinish(HKAbstractObject object) {
  }

  /**
   * se llama cuando termina el retraso final
   * 
   * @param object HKAbstractObject
   */
  public void onFinish_delay(HKAbstractObject object) {
  }

  /**
   * actualizando la animacion de alfa
   * 
   * @param from   int
   * @param to     int
   * @param object HKAbstractObject
   */
  public void onTick_Alpha(int from, int to, HKAbstractObject object) {
  }

  /**
   * actualizando el retraso de la animacion
   * 
   * @param dt     float
   * @param object HKAbstractObject
   */
  public void onTick_delay(float dt, HKAbstractObject object) {
  }

  /**
   * cuando el alfa finaliza
   * 
   * @param from   int
   * @param to     int
   * @param object HKAbstractObject
   */
  public void onFinish_Alpha(int from, int to, HKAbstractObject object) {
  }

  /**
   * actualizando la animacion del eje X
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onTick_X(float from, float to, HKAbstractObject object) {
  }

  /**
   * actualizando la animacion del eje Y
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onTick_Y(float from, float to, HKAbstractObject object) {
  }

  /**
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onFinish_rotation(float from, float to, HKAbstractObject object) {
  }

  /**
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onTick_rotation(float from, float to, HKAbstractObject object) {
  }

  /**
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onFinish_height(float from, float to, HKAbstractObject object) {
  }

  /**
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onTick_height(float from, float to, HKAbstractObject object) {
  }

  /**
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onFinish_width(float from, float to, HKAbstractObject object) {
  }

  /**
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onTick_width(float from, float to, HKAbstractObject object) {
  }

  /**
   * CUANDO FINALIZA EL EJE X
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onFinish_X(float from, float to, HKAbstractObject object) {
  }

  /**
   * CUANDO FINALIZA EL EJE Y
   * 
   * @param from   float
   * @param to     float
   * @param object HKAbstractObject
   */
  public void onFinish_Y(float from, float to, HKAbstractObject object) {
  }

}
