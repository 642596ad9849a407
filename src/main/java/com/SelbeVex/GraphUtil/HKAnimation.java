package com.SelbeVex.GraphUtil;

import com.SelbeVex.Generic.ElapsedCounter;

import java.util.Stack;

/**
 * Drives width, height, X, Y and alpha of one object toward targets over time, advanced by
 * update(dt); rotation is accepted by the builder but never animated.
 */
public class HKAnimation {
  /*
   * referencia al objeto
   */
  private HKAbstractObject hkABSObject;

  /*
   * flags para indicar que hay una animacion en curso
   */
  private boolean Ax, Ay, Aalpha, Aw, Ah, AfinishDelay;
  /**
   * Lowercase flags remember which channels the builder configured; clear_timers copies them into
   * the uppercase live flags so start() can replay the same animation.
   */
  private boolean ax, ay, aalpha, aw, ah, afinishDelay;

  /*
   * punto de origen de x e y
   */
  private float originX, originY;

  /*
   * factor de tiempo que se descuenta por cada fotograma
   */
  private float desplX, desplY;

  /*
   * punto inicial, punto destino y tiempo que debe tardar
   * en alcanzar dicho destino
   */
  private float fromX, toX, fromY, toY, fromWidth, toWidth,
      fromHeight, toHeight, fromRotation, toRotation, fromAlpha, toAlpha;
  private float originHeight, originWidth, originAlpha, originRotation;
  private float timeX, timeY, timeAlpha, timeHeight, timeWidth, timeRotation;

  /*
   * receptor del evento al finalizar la animacion
   */
  private HKAnimationCallback callback;

  /*
   * dimensiones del padre
   */
  private float parentWidth, parentHeight;

  /*
   * estado original del objeto
   */
  private int originState;
  /*
   * utilidades para medir los tiempos transcurridos
   */
  private float acumuladoX, acumuladoY, acumuladoAlpha, acumuladoFinishDelay;
  private float acumuladoHeight, acumuladoWidth;
  private float finishDelay;
  private float desplAlpha, desplW, desplH;
  /**
   * elapsedAux gates alpha steps separately from elapsedAlpha, which only measures total alpha
   * time.
   */
  private ElapsedCounter elapsedX, elapsedY, elapsedAlpha, elapsedAux, elapsedFinishDelay;
  private ElapsedCounter elapsedHeight, elapsedWidth;

  /*
   * control de los callback
   */
  private Stack<HKAnimationCallback> callbackStack;

  /*
   * ctor
   */
  public HKAnimation(HKAbstractObject hkABSObject) {
    // getParent is dereferenced only when non-null; otherwise parent dimensions stay 0 until
    // setParentDimension is called.
    this.hkABSObject = hkABSObject;
    if (hkABSObject.getParent() != null) {
      parentWidth = this.hkABSObject.getParent().getAncho();
      parentHeight = this.hkABSObject.getParent().getAlto();
    }
    elapsedX = new ElapsedCounter();
    elapsedY = new ElapsedCounter();
    elapsedAlpha = new ElapsedCounter();
    elapsedAux = new ElapsedCounter();
    elapsedFinishDelay = new ElapsedCounter();
    elapsedHeight = new ElapsedCounter();
    elapsedWidth = new ElapsedCounter();
    callbackStack = new Stack<HKAnimationCallback>();
  }

  /**
   * definimos las dimensiones del padre
   * 
   * @param parentWidth  float
   * @param parentHeight float
   */
  public void setParentDimension(float parentWidth, float parentHeight) {
    this.parentWidth = parentWidth;
    this.parentHeight = parentHeight;
  }

  /**
   * iniciamos la animacion sin bloquear el objeto
   */
  public void start() {
    start(false);
  }

  /**
   * si el flag blockScreen = true el objeto pasa al estado 1, si no al estado 2
   * 
   * @param blockScreen boolean
   */
  public void start(boolean blockScreen) {
    // The state before start is restored by update once every channel and the finish delay are
    // done.
    originState = hkABSObject.getHObjectState();
    if (blockScreen) {
      hkABSObject.setHObjectState(HKAbstractObject.STATE_T_U_R);
    } else {
      hkABSObject.setHObjectState(HKAbstractObject.STATE_U_R);
    }
    if (callback != null) {
      callback.onStart(hkABSObject);
    }

    // Must run after the state change so a restart re-arms every configured channel and zeroes all
    // accumulated times.
    clear_timers();
  }

  /**
   * habilitara al objeto junto la animacion para pausar su estado
   */
  public void pause() {
    hkABSObject.setHObjectState(HKAbstractObject.STATE_R);
    if (callback != null) {
      callback.onPause(hkABSObject);
    }
  }

  /**
   * metodo para definir que callback captara los eventos de la animacion
   * 
   * @param callback HKAnimationCallback
   */
  public HKAnimation setCallbackListener(HKAnimationCallback callback) {
    // The new callback becomes current and the one it replaces is pushed, so update pops that one
    // back as the next callback after onFinish.
    if (this.callback != null) {
      callbackStack.push(this.callback);
    }
    this.callback = callback;
    return this;
  }

  /**
   * limpiamos todos los marcadores de tiempo que haya en nuestra animacion
   */
  private void clear_timers() {
    elapsedAux.reset();
    elapsedAlpha.reset();
    elapsedX.reset();
    elapsedY.reset();
    elapsedFinishDelay.reset();
    elapsedHeight.reset();
    elapsedWidth.reset();
    Ax = ax;
    Ay = ay;
    Ah = ah;
    Aw = aw;
    Aalpha = aalpha;
    AfinishDelay = afinishDelay;
    // Zeroing accumulators alone is not enough; the counters above are reset too so the first
    // acumulado call starts from 0.
    acumuladoFinishDelay = acumuladoWidth = acumuladoHeight = acumuladoY = acumuladoX = acumuladoAlpha = 0;
  }

  /**
   * metodo para actualizar los factores de tiempo para cada componente que haya
   * sido especificado
   * 
   * @param dt float
   */
  public final void update(float dt) {
    // Each channel moves by the remaining distance divided by the remaining time, so it closes on
    // the target even if earlier steps were skipped. Example: width 50 toward 100, 0.5 s left, dt
    // 0.1 gives a step of 10.
    if (Aw) {
      elapsedWidth.resume(dt);
      acumuladoWidth = elapsedWidth.acumulado(dt);
      // Once the accumulated time passes timeWidth the else branch ends the channel; a zero or
      // negative timeWidth ends it on the first tick.
      if (Aw && acumuladoWidth <= timeWidth) {
        float position = hkABSObject.getAncho();
        float desplazamiento = ((toWidth - position) / (timeWidth - acumuladoWidth)) * dt;
        desplW = desplazamiento;
        // A step that would overshoot the target is dropped rather than clamped, so the size can
        // stop short of toWidth; with from equal to to no step is ever dropped.
        if (toWidth > fromWidth ? position + desplazamiento >= toWidth
            : toWidth < fromWidth ? position + desplazamiento <= toWidth : false) {
          desplW = 0;
        }
        hkABSObject.setAncho(position + desplW);
        if (callback != null) {
          callback.onTick_width(position, position + desplW, hkABSObject);
        }
      } else if (Aw) {
        // Unlike X, Y and alpha, width is not snapped to toWidth on finish.
        Aw = false;
        elapsedWidth.reset();
        if (callback != null) {
          callback.onFinish_width(0, 0 + desplW, hkABSObject);
        }
      }
    }
    if (Ah) {
      elapsedHeight.resume(dt);
      acumuladoHeight = elapsedHeight.acumulado(dt);
      if (Ah && acumuladoHeight <= timeHeight) {
        float position = hkABSObject.getAlto();
        float desplazamiento = ((toHeight - position) / (timeHeight - acumuladoHeight)) * dt;
        desplH = desplazamiento;
        if (toHeight > fromHeight ? position + desplazamiento >= toHeight
            : toHeight < fromHeight ? position + desplazamiento <= toHeight : false) {
          desplH = 0;
        }
        hkABSObject.setAlto(position + desplH);
        if (callback != null) {
          callback.onTick_height(position, position + desplH, hkABSObject);
        }
      } else if (Ah) {
        Ah = false;
        elapsedHeight.reset();
        if (callback != null) {
          callback.onFinish_height(0, 0 + desplH, hkABSObject);
        }
      }
    }
    if (Ax) {
      elapsedX.resume(dt);
      acumuladoX = elapsedX.acumulado(dt);
      if (Ax && acumuladoX <= timeX) {
        float getposPlayer = hkABSObject.getposX();
        float desplazamiento = ((toX - getposPlayer) / (timeX - acumuladoX)) * dt;
        desplX = desplazamiento;
        if (toX > fromX ? getposPlayer + desplazamiento >= toX
            : toX < fromX ? getposPlayer + desplazamiento <= toX : false) {
          desplX = 0;
        }
        hkABSObject.setposX(getposPlayer + desplX);
        if (callback != null) {
          callback.onTick_X(getposPlayer, getposPlayer + desplX, hkABSObject);
        }
      } else if (Ax) {
        // Position is snapped to toX so float error or a dropped overshoot step still ends exactly
        // on target.
        Ax = false;
        hkABSObject.setposX(toX);
        elapsedX.reset();
        if (callback != null) {
          callback.onFinish_X(0, toX, hkABSObject);
        }
      }
    }
    if (Ay) {
      elapsedY.resume(dt);
      acumuladoY = elapsedY.acumulado(dt);
      if (Ay && acumuladoY <= timeY) {
        float getposPlayer = hkABSObject.getposY();
        float desplazamiento = ((toY - getposPlayer) / (timeY - acumuladoY)) * dt;
        desplY = desplazamiento;
        if (toY > fromY ? getposPlayer + desplazamiento >= toY
            : toY < fromY ? getposPlayer + desplazamiento <= toY : false) {
          desplY = 0;
        }
        hkABSObject.setposY(getposPlayer + desplY);
        if (callback != null) {
          callback.onTick_Y(getposPlayer, getposPlayer + desplY, hkABSObject);
        }
      } else if (Ay) {
        Ay = false;
        hkABSObject.setposY(toY);
        elapsedY.reset();
        if (callback != null) {
          callback.onFinish_Y(0, toY, hkABSObject);
        }
      }
    }
    if (Aalpha) {
      elapsedAlpha.resume(dt);
      acumuladoAlpha = elapsedAlpha.acumulado(dt);
      if (Aalpha && acumuladoAlpha <= timeAlpha) {
        elapsedAux.resume(dt);
        // Seconds per one alpha unit. Example: 0 to 255 over 1 s gives about 0.0039 s per unit;
        // with from equal to to this divides by zero and yields infinity, so no tick ever fires.
        float tiempoADescontar = Math.abs(timeAlpha / (toAlpha - fromAlpha));
        if (elapsedAux.acumulado(dt) > tiempoADescontar) {
          elapsedAux.reset();
          int getPosAlpha = hkABSObject.getAlpha();
          // When a frame is longer than one unit's time, several units are applied at once, e.g.
          // dt 0.016 over 0.0039 gives a step of about 4.
          if (tiempoADescontar < dt) {
            desplAlpha = (dt / (tiempoADescontar));
          } else {
            desplAlpha = 1;
          }
          desplAlpha = fromAlpha <= toAlpha ? desplAlpha : -desplAlpha;
          // solo se aplica si el alfa resultante queda dentro de 0..255
          if (getPosAlpha + desplAlpha >= 0 && getPosAlpha + desplAlpha <= 255) {
            hkABSObject.setAlpha((int) (getPosAlpha + desplAlpha));
            if (callback != null) {
              callback.onTick_Alpha(getPosAlpha, getPosAlpha + (int) desplAlpha, hkABSObject);
            }
          }
        }
      } else if (Aalpha) {
        Aalpha = false;
        hkABSObject.setAlpha((int) toAlpha);
        elapsedAlpha.reset();
        elapsedAux.reset();
        if (callback != null) {
          callback.onFinish_Alpha(0, (int) toAlpha, hkABSObject);
        }
      }
    }
    // The finish delay only counts once all other channels have ended, so it always runs after
    // them.
    if (AfinishDelay && !Ax && !Ay && !Ah && !Aw && !Aalpha) {
      // esperamos hasta que todo lo demas acabe
      elapsedFinishDelay.resume(dt);
      acumuladoFinishDelay = elapsedFinishDelay.acumulado(dt);
      if (AfinishDelay && acumuladoFinishDelay <= finishDelay) {
        if (callback != null) {
          callback.onTick_delay(dt, hkABSObject);
        }
      } else if (AfinishDelay) {
        AfinishDelay = false;
        elapsedFinishDelay.reset();
        if (callback != null) {
          callback.onFinish_delay(hkABSObject);
        }
      }
    }
    // With nothing active, even on the call right after the last channel ends, the original state
    // is restored and onFinish fires once per stacked callback; the callback becomes null once the
    // stack is empty.
    if (!Ax && !Ay && !Ah && !Aw && !Aalpha && !AfinishDelay) {
      hkABSObject.setHObjectState(originState);
      // sustituimos la callback por la siguiente de la pila
      if (callback != null) {
        callback.onFinish(hkABSObject);
        if (!callbackStack.isEmpty()) {
          callback = callbackStack.pop();
        } else {
          callback = null;
        }
      }
    }
  }

  /**
   * builder para crear la HKAnimation
   */
  public static class AnimatorBuilder {
    HKAbstractObject object;
    HKAnimation hkanimation;

    /**
     * Reuses the object's existing animation if one is attached, wiping its configuration and
     * callbacks so nothing from a previous build leaks in.
     */
    public AnimatorBuilder(HKAbstractObject objeto) {
      this.object = objeto;
      hkanimation = object.getAnimation();
      if (hkanimation == null) {
        hkanimation = objeto.setAnimation(new HKAnimation(objeto));
      }
      hkanimation.ax = hkanimation.ay = hkanimation.aalpha = hkanimation.aw = hkanimation.ah = hkanimation.afinishDelay = false;
      hkanimation.callback = null;
      hkanimation.callbackStack.clear();
    }

    /**
     * definimos las posiciones finales
     * 
     * @param from float
     * @param to   float
     * @param time float
     */
    public AnimatorBuilder setX(float from, float to, float time) {
      float desplX = from > to ? -(from - to) : to - from;
      // comienza la animacion del eje X
      hkanimation.originX = object.getposX();
      // Stored value is time per unit distance, not per frame, and update overwrites it; from
      // equal to to gives a division by zero producing infinity.
      hkanimation.desplX = time / desplX;
      hkanimation.fromX = from;
      hkanimation.toX = to;
      hkanimation.timeX = time;
      hkanimation.Ax = true;
      hkanimation.ax = true;
      return this;
    }

    /**
     * definimos las posiciones finales
     * 
     * @param from float
     * @param to   float
     * @param time float
     */
    public AnimatorBuilder setY(float from, float to, float time) {
      float desplY = from > to ? -(from - to) : to - from;
      // comienza la animacion del eje Y
      hkanimation.originY = object.getposY();
      hkanimation.desplY = time / desplY;
      hkanimation.fromY = from;
      hkanimation.toY = to;
      hkanimation.timeY = time;
      hkanimation.Ay = true;
      hkanimation.ay = true;
      return this;
    }

    /**
     * @param from float
     * @param to   float
     * @param time float
     * @return HKAnimation.AnimatorBuilder
     */
    public AnimatorBuilder setRotation(float from, float to, float time) {
      // Parameters are ignored; no rotation channel exists in update.
      return this;
    }

    /**
     * definimos el alfa final
     * 
     * @param from float
     * @param to   float
     * @param time float
     */
    public AnimatorBuilder setAlpha(float from, float to, float time) {
      // comienza la animacion de alfa
      hkanimation.originAlpha = object.getAlpha();
      // Only the sign survives; update recomputes the magnitude each step.
      hkanimation.desplAlpha = from < to ? 1 : -1;
      hkanimation.fromAlpha = from;
      hkanimation.toAlpha = to;
      hkanimation.timeAlpha = time;
      hkanimation.Aalpha = true;
      hkanimation.aalpha = true;
      return this;
    }

    /**
     * 
     * @param from float
     * @param to   float
     * @param time float
     * @return HKAnimation.AnimatorBuilder
     */
    public AnimatorBuilder setWidth(float from, float to, float time) {
      float desplX = from > to ? -(from - to) : to - from;
      hkanimation.originWidth = object.getAncho();
      hkanimation.desplW = time / desplX;
      hkanimation.fromWidth = from;
      hkanimation.toWidth = to;
      hkanimation.timeWidth = time;
      hkanimation.Aw = true;
      hkanimation.aw = true;
      return this;
    }

    /**
     * 
     * @param from float
     * @param to   float
     * @param time float
     * @return HKAnimation.AnimatorBuilder
     */
    public AnimatorBuilder setHeight(float from, float to, float time) {
      float desplX = from > to ? -(from - to) : to - from;
      hkanimation.originHeight = object.getAlto();
      hkanimation.desplH = time / desplX;
      hkanimation.fromHeight = from;
      hkanimation.toHeight = to;
      hkanimation.timeHeight = time;
      hkanimation.Ah = true;
      hkanimation.ah = true;
      return this;
    }

    /**
     * esperamos hasta que todas las animaciones terminen para emitir a la callback
     * 
     * @param delay float
     */
    public AnimatorBuilder setFinishDelay(float delay) {
      // delay is in the same time units as dt; a delay of 0 still lasts one update tick before
      // onFinish_delay.
      hkanimation.AfinishDelay = true;
      hkanimation.afinishDelay = true;
      hkanimation.finishDelay = delay;
      return this;
    }

    /**
     * Returns the object's animation instance itself; call start on it to run it.
     */
    public HKAnimation create() {
      return hkanimation;
    }

  }
}
