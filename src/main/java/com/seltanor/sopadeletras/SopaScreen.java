/*
 * Runs a word-search game screen on Android. An IASopaLetras instance holds the grid and the word
 * list, and this screen turns touches into grid cells, asks the AI to test the chosen line, and
 * draws the letters, the lines over found words and a word list that scrolls sideways. The AI
 * calls back through the listener methods, which size the cells and margins from the screen aspect
 * and the grid size and restore the stored hint count and any pending hint cell. Each draw also
 * paints the letters and found lines into an off-screen bitmap, shifted up by the banner height,
 * so cargaSopa must create that bitmap before the first draw. A change to any shared preference
 * reapplies font, grid, theme and selection mode.
 */
package com.seltanor.sopadeletras;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.SelbeVex.GraphUtil.HBitmap;
import com.SelbeVex.GraphUtil.HButton;
import com.SelbeVex.GraphUtil.HButtonClickListener;
import com.SelbeVex.GraphUtil.HKView;
import com.SelbeVex.GraphUtil.HSimpleText;
import com.SelbeVex.GraphUtil.HUiScreen;
import com.seltanor.sopadeletras.world.Cuadro;
import com.seltanor.sopadeletras.world.IASopaLetras;
import com.seltanor.sopadeletras.world.TipoFicha;

import java.util.Iterator;
import java.util.Random;

public class SopaScreen extends HUiScreen implements View.OnKeyListener, HButtonClickListener, IASopaLetras.IASopaLetrasListener, IASopaLetras.IASopaColorpicker, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * hintOn and hintOff are only sources of bitmaps swapped into botonHint; hint is the overlay
     * drawn on the pending hint cell.
     */
    private HBitmap hintOn, hintOff, hint;
    /**
     * When true, draw outlines every cell on the screen canvas only, never on bitmapFinal.
     */
    private boolean rejilla;
    /**
     * Cell size in pixels; both values are always set equal, from the row count. They stay 0 until
     * onIaSopaFabricada or onSopaCargada computes them.
     */
    private float anchoCuadro, altoCuadro;
    private Context ctx;
    private Paint paintPalabras, paintAcertadas, paintCuadros, paintCuadrosPista, paintContenedorpalabras;
    /**
     * Screen-pixel ends of the preview line while dragging; an x of -1 (any value not above 0)
     * hides the line in draw.
     */
    private Point lOrigen, lFinal;
    /**
     * OLD_X is the x of the previous touch event, used to turn drags into word-list scrolling;
     * scrollX is the word list's horizontal offset; prefs_modoseleccion picks whether a line is
     * tested while dragging (0) or on release (1).
     */
    private int OLD_X, scrollX, contadorIntersticial, prefs_modoseleccion;
    /**
     * Cells of the current selection start and end; cuadroPista is the pending hint cell, or null
     * when no hint is pending.
     */
    private Cuadro cuadroInicio, cuadroFin, cuadroPista;
    private Paint paintIndicador;
    /**
     * yMargenPanel is the top of the grid, 1.7 times the banner height; xMargenPanel is the left
     * edge that centres the grid horizontally.
     */
    private float yMargenPanelRaw, yMargenPanel, xMargenPanel;
    private Random rnd;
    private Paint paintActual;
    private int T_X;
    /**
     * Text of the last found word; update moves it up each frame until it leaves the top.
     */
    private HSimpleText palabraAnimada;
    private IASopaLetras ia;
    /**
     * Off-screen copy of the puzzle, rewritten in every draw through canvasFinal.
     */
    private Bitmap bitmapFinal;
    private Paint paintRejilla;
    private Canvas canvasFinal;
    private float altoBanner;
    private HKView hk;
    private HButton botonHint;
    private HSimpleText txtHint;
    /**
     * Set from the stored "magicmem" value when a puzzle is loaded or built, and cleared when any
     * word is found.
     */
    private Boolean existePistaPendiente;

    /**
     * Crea el Objeto SopaScreen, Creando por si solos a los demás objetos que lo componen.
     * @param hK
     * @param name
     */
    public SopaScreen(HKView hK, String name) {
        // Registers this screen for preference changes and key events, reads the banner height
        // from the activity, and creates an empty IASopaLetras that reports back through this
        // object as both listener and colour picker.
        super(hK, name);
        hk = hK;
        ctx = hK.getHapp().getAppActivity().getApplicationContext();
        SopaApplication.prefs.registerOnSharedPreferenceChangeListener(this);
        altoBanner=((MainActivity) hk.getHapp().getAppActivity()).getGdpr().getAltoBanner();
        contadorIntersticial = 0;
        registerOnKeyListener(this);
        lOrigen = new Point();
        lFinal = new Point();
        cuadroInicio = new Cuadro();
        cuadroFin = new Cuadro();
        yMargenPanelRaw = altoBanner;
        // For example, a banner 100 px high puts the top of the grid at 170 px.
        yMargenPanel = yMargenPanelRaw * 1.7f;
        xMargenPanel = 0;
        rnd = new Random();
        palabraAnimada = new HSimpleText(null, 20, "");
        ia = new IASopaLetras(ctx, 0, 0);
        ia.setListener(this);
        ia.setColorPickerListener(this);
        canvasFinal=new Canvas();
        scrollX = 10;
    }

    /**
     * Configura y proporciona los recursos al objeto.
     */
    @Override
    public void initScreen() {
        // Builds the paints, applies the theme and grid settings, then creates the hint button,
        // its counter text and the floating word and adds them as child objects.
        super.initScreen();
        paintAcertadas = new Paint(); // lineas para seccionar las acertadas.
        // anchoCuadro is normally still 0 here, so this width is only final after
        // ConfigAplicaFuente runs with a known cell size.
        paintAcertadas.setStrokeWidth(anchoCuadro*0.7f);
        paintAcertadas.setTextAlign(Paint.Align.CENTER);
        paintAcertadas.setAntiAlias(true);
        paintAcertadas.setStrokeCap(Paint.Cap.ROUND);
        paintContenedorpalabras=new Paint(); // color de fondo de las palabras.
        paintPalabras = new Paint(); // letra de las palabras.
        paintPalabras.setTextSize(metrics_width*0.043f);
        paintPalabras.setAntiAlias(true);
        paintIndicador = new Paint(); // linea y texto del indicador de palabras resueltas.
        paintIndicador.setTextSize(metrics_width*0.034f);
        paintIndicador.setAntiAlias(true);
        paintCuadros = new Paint(); // texto de los cuadros.
        paintCuadros.setAntiAlias(true);
        // The preview paint copies the found-word paint so the two share stroke and cap; its
        // random colour is the one pushColorDelegate hands out.
        paintActual = new Paint(paintAcertadas); // actultiza con el valor de paintAcertadas.
        paintActual.setColor(generaColorRGB_RND()); // seleccion el color random.
        paintRejilla= new Paint(); // rejilla de letras.
        paintRejilla.setAntiAlias(true);
        paintRejilla.setStrokeWidth(1f);
        paintRejilla.setStyle( Paint.Style.STROKE);
        paintCuadrosPista= new Paint(); // cuadrado que marca la pista.
        paintCuadrosPista.setAntiAlias(true);
        paintCuadrosPista.setStrokeWidth(1f);
        paintCuadrosPista.setFakeBoldText(true);
        // Both themes in ConfigAplicaTema overwrite this colour right after.
        paintCuadrosPista.setColor(Color.argb(100,204, 229, 255));
        paintCuadrosPista.setStyle(Paint.Style.FILL_AND_STROKE);
        ConfigAplicaTema(SopaApplication.getConfigTema());
        ConfigAplicaRejilla();
        // Size and position depend on the holder size, which must already be known when initScreen
        // runs.
        palabraAnimada.setTextSize(holder_width / 15);
        palabraAnimada.setposXY(holder_width / 2, holder_height / 2);
        palabraAnimada.getPaint().setFakeBoldText(true);
        palabraAnimada.getPaint().setAntiAlias(true);
        hintOn=new HBitmap(res,R.drawable.bulb_on,null,"");
        hintOff=new HBitmap(res,R.drawable.bulb_off,null,"");
        hint=new HBitmap(res,R.drawable.hint,null,"");
        hint.setPaint(paintCuadrosPista);
        // inicializa el boton de pista.
        botonHint = new HButton(res,R.drawable.bulb_on,null, HButton.hoverMode.Smaller,null);
        // With a 1080 px wide, 1920 px high holder the button is 180 by 135 px, placed at x 878.4
        // and y 1771.5, in the bottom-right corner.
        botonHint.setAncho(holder_width / 6);
        botonHint.setAlto(holder_width / 8);
        botonHint.setposXY(holder_width - botonHint.getAncho() * 1.12f, holder_height - botonHint.getAlto() * 1.1f);
        botonHint.setOnHBClickListener(this);
        // inicializa el texto del boton de pista.
        txtHint = new HSimpleText(Typeface.DEFAULT,holder_width/30,null);
        txtHint.setColor(Color.BLACK);
        // Centres the counter horizontally on the button and puts it a fifth of the way down.
        txtHint.setposXY(botonHint.getDerecha()-botonHint.getAncho()/2,botonHint.getposY()+botonHint.getAlto()*0.2f);
        addHObject(botonHint); // lo agrega al callback HUion.
        addHObject(palabraAnimada); // lo agrega al callback HUion.
        addHObject(txtHint); // lo agrega al callback HUion.
        // update sets this same state again each time the floating word rises past the top.
        setHObjectState(STATE_T);
    }

    @Override
    public void update(float delta) {
        // Moves the floating word up by holder_height/65 per call, ignoring delta; for example 30
        // px per frame on a 1950 px holder.
        super.update(delta);
        palabraAnimada.setposY(palabraAnimada.getposY() - holder_height / 65);
        // Once the word is above y 10 it is cleared; only at that moment is the end of the game
        // checked.
        if (palabraAnimada.getposY() < 10) {
            setHObjectState(STATE_T);
            palabraAnimada.text("");
            // When no words remain, this shows the final screen filling the view and switches this
            // screen to STATE_R.
            if (ia.getPalabrasRestantesHelper()==0) {
                ((MainActivity) hk.getHapp().getAppActivity()).getGdpr().muestraIntersticialSegs(60);
                ((MainActivity) hk.getHapp().getAppActivity()).sumGamesFinishedbyOne();
                FinalScreen tmpfinal = (FinalScreen) getChildByName("final");
                // The final screen is one pixel larger than the holder each way and centred on
                // this screen.
                tmpfinal.setAlto(holder_height+1);
                tmpfinal.setAncho(holder_width+1);
                tmpfinal.setposXY((getAncho() / 2) - (tmpfinal.getAncho() / 2), (getAlto() / 2) - (tmpfinal.getAlto() / 2));
                // Passes the size as rows and columns joined by an underscore, for example
                // "12_10", plus the word density.
                tmpfinal.setDatosJuego(String.valueOf(ia.getPanelAlto())+"_"+String.valueOf(ia.getPanelAncho()),ia.getDensidadPalabras());
                tmpfinal.setBackgroundColor(Color.DKGRAY);
                tmpfinal.setHObjectState(STATE_T);
                setHObjectState(STATE_R);
                palabraAnimada.text("");
            }
        }
    }

    /**
     * Arranca la sopa ya creada.
     */
    public void cargaSopa() {
        // Loads the saved puzzle and applies the reverse-selection and selection-mode settings
        // before the bitmap is sized.
        ia.loadFromFile();
        ia.permitirSeleccionReversa(SopaApplication.getConfigSeleccionPalabras());
        prefs_modoseleccion=SopaApplication.getConfigSeleccion();
        // The bitmap size depends on anchoCuadro at the moment of this call: columns and rows
        // times 1.18 cell widths. For example, 10 columns at 40 px give 472 px. It uses RGB_565,
        // so it has no alpha channel.
        bitmapFinal=Bitmap.createBitmap((int)(ia.getPanelAncho()*(anchoCuadro*1.18f)),
                (int)(ia.getPanelAlto()*(anchoCuadro*1.18f)),Bitmap.Config.RGB_565);

    }

    /**
     * Configuracion de las rejilla
     */
    private void ConfigAplicaRejilla(){
        // Only reads the flag; draw picks it up on the next frame.
        rejilla=SopaApplication.getConfigRejilla();
    }

    /**
     * Configuracion de las fuente.
     */
    private void ConfigAplicaFuente() {
        // The letter size is the cell width times the configured factor; for example 40 px times
        // 0.6 gives 24 px. Stroke widths are refreshed too and the hint overlay repositioned,
        // because all of them scale with the cell.
        paintCuadros.setTextSize((anchoCuadro * SopaApplication.getConfigTamanioFuente()));
        paintAcertadas.setStrokeWidth(anchoCuadro*0.7f);
        paintActual.setStrokeWidth(paintAcertadas.getStrokeWidth());
        posicionaHint();
    }

    /**
     * Tema del color de fondo de la app.
     *
     * @param configtema
     */
    private void ConfigAplicaTema(int configtema) {
        // Theme 0 is light on white and theme 1 uses white letters on a half-transparent grey; any
        // other value leaves the paints as they are. draw sets the word-list colour per word, so
        // the colour chosen here for paintPalabras is replaced there.
        if (configtema == 0) {
            paintCuadros.setColor(Color.BLACK);
            paintContenedorpalabras.setColor(Color.LTGRAY);
            paintContenedorpalabras.setDither(true);
            paintRejilla.setColor(Color.GRAY);
            paintPalabras.setColor(Color.BLACK);
            setBackgroundColor(Color.WHITE);
            palabraAnimada.setColor(Color.argb(255, 120, 30, 30));
            paintCuadrosPista.setColor(Color.argb(200,255, 50,50));
        } else if (configtema == 1) {
            paintCuadros.setColor(Color.WHITE);
            paintContenedorpalabras.setColor(Color.LTGRAY);
            paintContenedorpalabras.setDither(true);
            paintPalabras.setColor(Color.BLACK);
            paintRejilla.setColor(Color.GRAY);
            palabraAnimada.setColor(Color.YELLOW);
            setBackgroundColor(Color.argb(80,210,210,210));
            paintCuadrosPista.setColor(Color.argb(200,204, 229, 255));
        }
    }

    /**
     * transforma las coordenadas de la sopa a coordenadas de pantalla;
     *
     * @param x
     * @param y
     * @return
     */
    public Point getCoordPanelToScreenCoord(int x, int y) {
        Point P = new Point();
        // Returns the centre of cell (x,y) in screen pixels. For example, with anchoCuadro 40 and
        // xMargenPanel 20, column 3 maps to 3*40+20+20 = 160.
        P.x = (int) ((int) (x * anchoCuadro) + xMargenPanel + (0.5f*anchoCuadro));
        // Uses anchoCuadro for y as well, because cells are square.
        P.y = (int) ((int) (y * anchoCuadro) + yMargenPanel + (0.5f*anchoCuadro));
        return P;
    }

    /**
     * transforma las coordenadas de pantalla a coordenadas de  la sopa
     *
     * @param x1
     * @param y1
     * @return
     */
    public Point getScreenCoordToCoordPanel(float x1, float y1) {
        Point P = new Point();
        // The inverse of getCoordPanelToScreenCoord, rounding down to a cell index, so a point left
        // of or above the grid gives -1. For example, x1 165 with margin 20 and width 40 gives
        // (145/40) = 3. Callers must range-check the result against the panel size.
        P.x = (int) Math.floor((x1 - xMargenPanel) / anchoCuadro);
        P.y = (int) Math.floor((y1 - yMargenPanel) / anchoCuadro);
        return P;
    }

    /**
     * callback para eventos de la pantalla.
     *
     * @param motionEvent
     * @return
     */
    @Override
    public boolean updateTouchEvents(MotionEvent motionEvent) {
        // DOWN starts a selection on a cell, MOVE extends it or scrolls the word list, and UP ends
        // it; every touch is consumed.
        super.updateTouchEvents(motionEvent);
        final int _x = (int) motionEvent.getX();
        final int _y = (int) motionEvent.getY();
        Point tmp,tmp2;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tmp = getScreenCoordToCoordPanel(_x, _y);
                if ((tmp.x >= 0 && tmp.x < ia.getPanelAncho()) &&
                    (tmp.y >=0 && tmp.y<ia.getPanelAlto())) {
                    lOrigen = getCoordPanelToScreenCoord(tmp.x, tmp.y);
                    lFinal = getCoordPanelToScreenCoord(tmp.x, tmp.y);
                    // en caso de existir la pista pendiente , no comienza otra linea hasta el final de esa.
                    if (existePistaPendiente && (tmp.x!=cuadroPista.x || tmp.y!=cuadroPista.y))
                        return true;
                    // The start cell is only moved when no hint is pending or the touch is on the
                    // hint cell, so a rejected touch keeps the previous start.
                    cuadroInicio.x = tmp.x;
                    cuadroInicio.y = tmp.y;
                    cuadroFin.x = tmp.x;
                    cuadroFin.y = tmp.y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                tmp2 = getScreenCoordToCoordPanel(_x, _y);
                if ((tmp2.x >= 0 && tmp2.x < ia.getPanelAncho()) &&
                        (tmp2.y >=0 && tmp2.y<ia.getPanelAlto())) {
                    lFinal = getCoordPanelToScreenCoord(tmp2.x, tmp2.y);
                    cuadroFin.x = tmp2.x;
                    cuadroFin.y = tmp2.y;
                    // A line is valid when it is horizontal, vertical or a 45 degree diagonal; for
                    // example (2,3) to (5,6) gives 3 and 3 and is valid, while (2,3) to (5,4)
                    // gives 3 and 1 and shows only a thin outline at a tenth of the width.
                    int UnaDistX = Math.abs(tmp2.x - cuadroInicio.x);
                    int UnaDistY = Math.abs(tmp2.y - cuadroInicio.y);
                    if ((UnaDistX == 0 || UnaDistY == 0) || (UnaDistX == UnaDistY)) {
                        paintActual.setStyle(Paint.Style.FILL);
                        paintActual.setStrokeWidth(paintAcertadas.getStrokeWidth());
                        // In mode 0 the line is tested on each valid move, so a word is caught as
                        // soon as the drag reaches its last letter.
                        if (prefs_modoseleccion==0)
                            ia.IaTestUsrWordbyCoords(cuadroInicio, cuadroFin);
                    } else {
                        paintActual.setStyle(Paint.Style.STROKE);
                        paintActual.setStrokeWidth(paintAcertadas.getStrokeWidth()/10);
                    }
                }else {
                    // si ha salido del  panel...
                    float scrfix=holder_height*0.87f;
                    if (_y>scrfix) {
                        // Dragging left lowers scrollX by the distance moved; dragging right
                        // raises it only while it is below 0, and otherwise snaps it to 0. For
                        // example scrollX -50 with a 20 px drag right becomes -30.
                        if (OLD_X>_x){
                                scrollX-=(OLD_X-_x);
                        } else if (OLD_X<_x) {
                            if (scrollX<0)
                                scrollX+=(_x-OLD_X);
                            else
                                scrollX=0;
                        }
                        // limpia un posible remanente de linea.
                        lOrigen.x = -1;
                        lOrigen.y = -1;
                        lFinal.x = -1;
                        lFinal.y = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                tmp = getScreenCoordToCoordPanel(_x, _y);
                // On release the preview line is cleared, inside the grid or not; cuadroInicio is
                // kept for the mode 1 test below.
                lOrigen.x = -1;
                lOrigen.y = -1;
                lFinal.x = -1;
                lFinal.y = -1;
                if ((tmp.x >= 0 && tmp.x < ia.getPanelAncho()) &&
                        (tmp.y >=0 && tmp.y<ia.getPanelAlto())) {
                    cuadroFin.x = tmp.x;
                    cuadroFin.y = tmp.y;
                    if (prefs_modoseleccion==1)
                        ia.IaTestUsrWordbyCoords(cuadroInicio, cuadroFin);
                }
                break;
        }
        // Recorded on every event, including DOWN, so the first MOVE measures its distance from
        // the touch-down point.
        OLD_X=_x;
        return true;
    }

    /**
     * @return color RGB generado con aleatoriedad.
     */
    private int generaColorRGB_RND() {
        // Each channel is nextInt(155)+100, so from 100 to 254, which keeps the colours light;
        // alpha is fixed at 200.
        return Color.argb(200, rnd.nextInt(155) + 100, rnd.nextInt(155) + 100, rnd.nextInt(155) + 100);
    }

    /**
     * @return Bitmap con la sopa con el color de fondo de la pantalla y sin rejilla.
     */
    public Bitmap getBitmapSopa(){
        // The bitmap holds what the last draw painted; it is null until cargaSopa has run.
        return bitmapFinal;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws in this order: preview line, word list with lines over found words, the solved
        // counter, then every cell; the letters and found lines are also copied to bitmapFinal.
        super.draw(canvas);
        int fila = 0, scrfix = 0;
        String s;
        Iterator<Cuadro> panelIterator = ia.getPanelIterator();
        Iterator<IASopaLetras.IASopaTestdata> ListaIterator = ia.getSopaSolucionIterator();
        RectF cuadro_rtf = new RectF();
        Rect r = new Rect();
        // Erased with the screen background each frame, since the bitmap is reused across frames.
        bitmapFinal.eraseColor(getBackGroundColor());
        canvasFinal.setBitmap(bitmapFinal);
        if (lOrigen.x > 0) {
            canvas.drawLine(lOrigen.x, lOrigen.y, lFinal.x, lFinal.y, paintActual);
        }
        scrfix = (int) (holder_height * 0.87f);
        // fila sets the row break. sumaPalabras starts at 0, so the first row holds fila+2 words
        // and later rows fila+1; for example with 10 words fila is 5, giving a row of 7 then a row
        // of 3.
        fila = ia.getNumeroPalabrasSopaHelper() / 2;
        canvas.drawRect(0, scrfix, metrics_width * 0.8f, metrics_height, paintContenedorpalabras);
        canvas.save();
        // Clips the list to the left 80% so scrolled words cannot run under the counter area.
        canvas.clipRect(5, scrfix, metrics_width * 0.8f, metrics_height);
        int sumaPalabras = 0, sumaFilas = 10;
        while (ListaIterator.hasNext()) {
            IASopaLetras.IASopaTestdata palabra = ListaIterator.next();
            s = palabra.getPalabra();
            if (palabra.isResuelta()) {
                // The clip is dropped while drawing the found word's line over the grid and put
                // back afterwards, since the grid lies outside the strip.
                canvas.restore();
                Point p = getCoordPanelToScreenCoord(palabra.getCOrigen().x, palabra.getCOrigen().y);
                Point pf = getCoordPanelToScreenCoord(palabra.getCFinal().x, palabra.getCFinal().y);
                paintAcertadas.setColor(palabra.getColor());
                canvas.drawLine(p.x, p.y, pf.x, pf.y, paintAcertadas);
                // In the bitmap the line moves up by the banner height, matching the letters drawn
                // below.
                canvasFinal.drawLine(p.x, p.y-altoBanner, pf.x, pf.y-altoBanner, paintAcertadas);
                canvas.save();
                canvas.clipRect(5, scrfix, metrics_width * 0.8f, metrics_height);
                paintPalabras.setColor(Color.GRAY);
                paintPalabras.setStrikeThruText(true);
            } else {
                paintPalabras.setColor(Color.BLACK);
                paintPalabras.setStrikeThruText(false);
            }
            canvas.drawText(s, sumaFilas + scrollX, scrfix * 1.05f, paintPalabras);
            // Each word advances x by 1.2 times its measured width; each new row moves the
            // baseline down by 6% of scrfix.
            sumaFilas = (int) (sumaFilas + (paintPalabras.measureText(s) * 1.2f));
            if (sumaPalabras > fila) {
                scrfix = (int) (scrfix * 1.06f);
                sumaFilas = 10;
                sumaPalabras = 0;
            }
            sumaPalabras++;
        }
        canvas.restore();
        // Resets scrfix, changed by row breaks, so the counter area starts at the strip top.
        scrfix = (int) (holder_height * 0.87f);
        canvas.drawRect(metrics_width*0.8f, scrfix, metrics_width, metrics_height, paintContenedorpalabras);
        // The divider line sits at 81.6% of the width and the solved/total counter at 86.4%.
        canvas.drawLine((metrics_width *0.8f) * 1.02f, scrfix + 5, (metrics_width *0.8f) * 1.02f, metrics_height - 15, paintIndicador);
        canvas.drawText(ia.getPalabrasResueltasHelper() + "/" + ia.getNumeroPalabrasSopaHelper(), (metrics_width *0.8f) * 1.08f, scrfix*1.04f, paintIndicador);
        while (panelIterator.hasNext()) {
                Cuadro c = panelIterator.next();
                // Measures only the first character; the bounds centre the glyph in its cell.
                paintCuadros.getTextBounds(c.valor.toString(), 0, 1, r);
                float x = xMargenPanel + (c.x * anchoCuadro);
                float y = (c.y * anchoCuadro) + yMargenPanel;
                cuadro_rtf.set(
                        x,
                        y,
                        (xMargenPanel + (c.x * anchoCuadro) + anchoCuadro),
                        (c.y * anchoCuadro) + yMargenPanel + anchoCuadro
                );
                // right minus half the width is the cell's centre, so this is cell centre minus
                // glyph centre; for example a cell from 100 to 140 with bounds 2 to 22 gives
                // 120-12 = 108. Ytext does the same vertically, since text is drawn from its
                // baseline.
                float Xtext = (cuadro_rtf.right - (cuadro_rtf.right - cuadro_rtf.left) / 2) -
                        (r.right - (r.right - r.left) / 2);
                float Ytext = (cuadro_rtf.bottom - (cuadro_rtf.bottom - cuadro_rtf.top) / 2) -
                        (r.bottom - (r.bottom - r.top) / 2);
                // The highlight and overlay are drawn before the letter, so the letter stays on
                // top.
                if (existePistaPendiente && cuadroPista!=null && c.x == cuadroPista.x && c.y == cuadroPista.y) {
                    canvas.drawRect(cuadro_rtf.left + 2, cuadro_rtf.top,
                            cuadro_rtf.right + 2, cuadro_rtf.bottom +0, paintCuadrosPista);
                    hint.draw(canvas);
                }
                if (rejilla) {
                    canvas.drawRect(cuadro_rtf.left + 2, cuadro_rtf.top,
                            cuadro_rtf.right + 2, cuadro_rtf.bottom +0, paintRejilla);
                }
                // Empty cells show a dot on screen and in the bitmap.
                if (c.valor.equals(TipoFicha.VACIA))
                    s = ".";
                else
                    s = c.valor.toString();
                canvas.drawText(s, Xtext, Ytext, paintCuadros);
                canvasFinal.drawText(s, Xtext, Ytext-altoBanner, paintCuadros);
             }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key acts, closing the activity; every key event is reported
        // as consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hk.getHapp().getAppActivity().finish();
            }
        }
        return true;
    }

    /**
     * callback  para eventos de los HBotton de la app
     * @param button
     * @param motionEvent
     * @return
     */
    @Override
    public boolean onHBClick(HButton button, MotionEvent motionEvent) {
        // Acts only on release and does nothing while a hint is pending. A positive stored count
        // spends one hint; a count of 0 or less offers the dialog instead.
        if (motionEvent.getAction()==MotionEvent.ACTION_UP) {
            if (existePistaPendiente)
                return true;
            String hintEnc=SopaApplication.helperSQL.getMagic("magic");
            int hintDec=SopaApplication.hKencode.hkDecode(hintEnc);
            if (hintDec>0){
                // If the AI returns no cell, nothing is spent and nothing is stored.
                Cuadro _cuadroPista=ia.getCuadroPista();
                if (_cuadroPista!=null) {
                    existePistaPendiente=true;
                    cuadroPista=new Cuadro(_cuadroPista);
                    hintDec--;
                    txtHint.text(String.valueOf(hintDec));
                    SopaApplication.helperSQL.setMagic(SopaApplication.hKencode.hkEncode(hintDec),"magic");
                    // Stores the decoded count minus one and sets "magicmem" to 1, and saves the
                    // cell coordinates so onSopaCargada can restore the pending hint after a
                    // reload.
                    SopaApplication.helperSQL.setMagic(SopaApplication.hKencode.hkEncode(1),"magicmem");
                    salvaPistaPendiente();
                    posicionaHint();
                    // The button only switches to the off bulb when the count reaches 0.
                    if (hintDec==0)
                        botonHint.setBitmap(hintOff.getBitmap());
                }

            } else {
                // The dialog is built and shown on the activity's UI thread.
                hk.getHapp().getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(hk.getHapp().getAppActivity())
                                .setIcon(R.drawable._0)
                                .setTitle(hk.getHapp().getAppActivity().getString(R.string.dialogo_video_tit))
                                .setMessage(hk.getHapp().getAppActivity().getString(R.string.dialogo_video_res))
                                .setPositiveButton(hk.getHapp().getAppActivity().getString(R.string.dialogo_video_pos), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GDPR20 gdpr20= ((MainActivity) hk.getHapp().getAppActivity()).getGdpr();
                                        // A missing helper only logs; the dialog then closes with
                                        // no other effect.
                                        if (gdpr20!=null)
                                            gdpr20.muestraIntersticialRecompensado();
                                        else
                                            Log.i("Sopascreen", "gdpr es null!");
                                    }
                                })
                                .setNegativeButton(hk.getHapp().getAppActivity().getString(R.string.dialogo_video_canc), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create()
                                .show();
                        }
                    });
            }
        }
        return true;
    }

    /**
     * Refresca el valor de la variable magic.
     */
    public void refreshPistas(){
        // Does nothing before initScreen has created txtHint. It only switches the button back to
        // the on bulb; the off bulb is set by the other methods.
        if (txtHint!=null) {
            String hintEnc = SopaApplication.helperSQL.getMagic("magic");
            int hintDec = SopaApplication.hKencode.hkDecode(hintEnc);
            if (hintDec > 0)
                botonHint.setBitmap(hintOn.getBitmap());
            txtHint.text(String.valueOf(hintDec));
        }
    }

    private void posicionaHint() {
        // The overlay is one cell plus 1% of the holder size each way, with its top-left at the
        // cell's corner; for example a 40 px cell on a 1080 px wide holder gives a width of 50.8
        // px.
        if (cuadroPista==null)
            return;
        Point tmp=getCoordPanelToScreenCoord(cuadroPista.x,cuadroPista.y);
        hint.setAncho(anchoCuadro + (holder_width / 100));
        hint.setAlto(altoCuadro + (holder_height / 100));
        hint.setposXY(tmp.x-anchoCuadro/2,tmp.y - altoCuadro/2);
    }

    private void salvaPistaPendiente() {
        // Needs cuadroPista to be non-null; commit writes cp_x and cp_y synchronously.
        SharedPreferences.Editor editor = SopaApplication.prefs.edit();
        editor.putInt("cp_x", cuadroPista.x);
        editor.putInt("cp_y", cuadroPista.y);
        editor.commit();
    }

    /*****************************************************
     * IASopaLetras listener
     *****************************************************/
    @Override
    public void onUsrPalabraAcertada(IASopaLetras.IASopaTestdata ac) {
        // The word is centred and then risen by update; the state change is what lets update run.
        palabraAnimada.text(ac.getPalabra());
        palabraAnimada.setposXY((holder_width / 2) - (palabraAnimada.getAncho() / 2), holder_height / 2);
        ((MainActivity) hk.getHapp().getAppActivity()).sumWordsFoundByOne();
        ((MainActivity) hk.getHapp().getAppActivity()).submitAchievements();
        // Any found word clears the pending hint, whether or not it covers the hinted cell, and
        // stores 0 in "magicmem".
        if (existePistaPendiente) {
            SopaApplication.helperSQL.setMagic(SopaApplication.hKencode.hkEncode(0),"magicmem");
            existePistaPendiente = false;
            cuadroPista=null;
        }
        setHObjectState(STATE_T_U_R);
    }

    @Override
    public void onUsrSopaSolucionada() {
        // Clears the AI cache and stops playdb once the whole puzzle is solved.
        ia.limpiaCache();
        SopaApplication.playdb.stop();
    }

    @Override
    public void onUsrPalabraFallada() {
    }

    @Override
    public void onIaSopaAbortada() {
    }

    @Override
    public void onIaPalabraEncontrada() {
    }

    @Override
    public void onIaSopaFabricada() {
        ((MainActivity) hk.getHapp().getAppActivity()).dismissNuevaPartidaMensaje();
        // Hides the preview line, then picks the part of the height below the top margin that the
        // grid may use, from the screen aspect and whether the grid is square.
        lOrigen.x = -1;
        lOrigen.y = -1;
        lFinal.x = -1;
        lFinal.y = -1;
        float n_alto=0;
        if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.SUPERPANORAMICA)){
            if (ia.getPanelAlto()==ia.getPanelAncho())
                n_alto=0.6f;
            else
                n_alto=0.64f;
        } else if (!hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.PANORAMICA)) {
            if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.CORTA)) {
                if (ia.getPanelAlto() == ia.getPanelAncho())
                    n_alto = 0.78f;
                else
                    n_alto = 0.81f;
            } else {
                if (ia.getPanelAlto() == ia.getPanelAncho())
                    n_alto = 0.75f;
                else
                    n_alto = 0.81f;
            }
        }else{
                if (ia.getPanelAlto()==ia.getPanelAncho())
                    n_alto=0.7f;
                else
                    n_alto=0.75f;
        }
        // For example a super-wide screen, a 1080 by 1920 holder, a 170 px margin and a square 12
        // by 12 grid give 1750 times 0.6 = 1050, so 87.5 px cells and an x margin of 540 - 525 =
        // 15.
        n_alto=(holder_height-yMargenPanel)*n_alto;
        anchoCuadro = n_alto / ia.getPanelAlto();
        altoCuadro = n_alto / ia.getPanelAlto();
        xMargenPanel = holder_width/2-((anchoCuadro * ia.getPanelAncho())/2);
        // anchoCuadro was still 0 when initScreen set the stroke widths, so font size and stroke
        // widths must be reapplied now that the cell size is known.
        ConfigAplicaFuente();
        // A freshly built puzzle clears playdb before starting it; onSopaCargada only starts it.
        SopaApplication.playdb.removeDB();
        SopaApplication.playdb.start();
        scrollX=10;
        // actualiza el valor de la pista.
        String hintEnc=SopaApplication.helperSQL.getMagic("magic");
        int hintDec=SopaApplication.hKencode.hkDecode(hintEnc);
        txtHint.text(String.valueOf(hintDec));
        if (hintDec==0)
            botonHint.setBitmap(hintOff.getBitmap());
        // recompone la pista si fue salvada previamente.
        String pistaEnc = SopaApplication.helperSQL.getMagic("magicmem");
        // A non-zero "magicmem" means a hint was pending; a new puzzle takes a new cell from the
        // AI and saves it without spending another hint.
        existePistaPendiente =SopaApplication.hKencode.hkDecode(pistaEnc)!=0;
        txtHint.text(String.valueOf(SopaApplication.hKencode.hkDecode(SopaApplication.helperSQL.getMagic("magic"))));
        if (existePistaPendiente) {
            cuadroPista=ia.getCuadroPista();
            salvaPistaPendiente();
            posicionaHint();
        } else
            cuadroPista=null;
    }

    @Override
    public void onSopaCargada() {
        ((MainActivity) hk.getHapp().getAppActivity()).dismissNuevaPartidaMensaje();
        lOrigen.x = -1;
        lOrigen.y = -1;
        lFinal.x = -1;
        lFinal.y = -1;
        float n_alto=0;
        if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.SUPERPANORAMICA)){
            if (ia.getPanelAlto()==ia.getPanelAncho())
                n_alto=0.6f;
            else
                n_alto=0.64f;
        } else if (!hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.PANORAMICA)) {
            if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.CORTA)) {
                if (ia.getPanelAlto() == ia.getPanelAncho())
                    n_alto = 0.78f;
                else
                    n_alto = 0.81f;
            } else {
                if (ia.getPanelAlto() == ia.getPanelAncho())
                    n_alto = 0.75f;
                else
                    n_alto = 0.81f;
            }
        }else{
            if (ia.getPanelAlto()==ia.getPanelAncho())
                n_alto=0.7f;
            else
                n_alto=0.75f;
        }
        Log.i("REAL",hk.getRelacionAspectoPantalla()+"");
        n_alto=(holder_height-yMargenPanel)*n_alto;
        anchoCuadro = n_alto / ia.getPanelAlto();
        altoCuadro = n_alto / ia.getPanelAlto();
        xMargenPanel = holder_width/2-((anchoCuadro * ia.getPanelAncho())/2);
        ConfigAplicaFuente();
        SopaApplication.playdb.start();
        scrollX=10;
        // actualiza el valor de la pista.
        String hintEnc=SopaApplication.helperSQL.getMagic("magic");
        int hintDec=SopaApplication.hKencode.hkDecode(hintEnc);
        String pistaEnc = SopaApplication.helperSQL.getMagic("magicmem");
        // Restores the pending state from "magicmem" and, when set, the cell from cp_x and cp_y,
        // which default to 0.
        existePistaPendiente =SopaApplication.hKencode.hkDecode(pistaEnc)!=0;
        txtHint.text(String.valueOf(hintDec));
        if (hintDec==0)
            botonHint.setBitmap(hintOff.getBitmap());
        // recompone la pista si fue salvada previamente.
        if (existePistaPendiente) {
            cuadroPista=new Cuadro();
            cuadroPista.x=SopaApplication.prefs.getInt("cp_x",0);
            cuadroPista.y=SopaApplication.prefs.getInt("cp_y",0);
            posicionaHint();
        }
    }

    @Override
    public void onSopaCargadaError() {
        // Builds a new puzzle from the size, density and word-file settings, passing the
        // configured y before x, then saves it.
        ia.setNewPanel(SopaApplication.getConfigTamanioPanel().y, SopaApplication.getConfigTamanioPanel().x);
        ia.setDensidadPalabras(SopaApplication.getConfigDensidad());
        ia.setRutaFicheroPalabras(SopaApplication.getConfigRutaFicheroIdioma());
        ia.IaGeneraSopa();
        ia.saveTofile();
    }

    @Override
    public void onSopaGuardada() {

    }

    @Override
    public void onSopaGuardadaError() {

    }

    /*****************************************************
     * IASopaLetras Colorpicker
     ****************************************************/
    @Override
    public int pushColorDelegate() {
        // Returns the colour the preview line has been using and gives paintActual a new random
        // one for the next line.
        int tmp = paintActual.getColor();
        paintActual.setColor(generaColorRGB_RND());
        return tmp;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs on any key change and reapplies every setting, not only the changed one.
        ConfigAplicaFuente();
        ConfigAplicaRejilla();
        ConfigAplicaTema(SopaApplication.getConfigTema());
        prefs_modoseleccion=SopaApplication.getConfigSeleccion();
        ia.permitirSeleccionReversa(SopaApplication.getConfigSeleccionPalabras());
    }
}
