/*
 * A rectangle that tests overlap with another rectangle and remembers it. It then reports which
 * side or corner of itself that rectangle touches, and which cell of an hframes by vframes grid
 * the rectangle's center falls in. impacta must run before getCordsImpacto, which reads the stored
 * rectangle and fills one reused ImpactCords object.
 */
package com.SelbeVex.Generic;

import android.graphics.Rect;
import android.graphics.RectF;

public class ImpactableRectF extends RectF implements Impactable {
    private int hframes;
    private int vframes;
    private int sector_split_h;
    private int sector_h;
    private int rawsector_h;
    private int rawsector_v;
    private float ancho;
    private float alto;
    private int sector_split_v;
    private int sector_v;
    /**
     * Last rectangle given to impacta. It is stored even when the test misses, and getCordsImpacto
     * reads it.
     */
    private RectF o;
    private float o_alto;
    private float o_ancho;
    private float o_centro_h;

    private float o_centro_v;


    public ImpactableRectF(float left, float top, float right, float bottom) {
        this(left, top, right, bottom, 1, 1);
    }
    public void setFrames(int hframes,int vframes){
        this.hframes=hframes;
        this.vframes=vframes;
    }

    /**
     * A single result object that every getCordsImpacto call overwrites, so an earlier returned
     * reference changes too.
     */
    private Impactable.ImpactCords ic;

    public ImpactableRectF(float left, float top, float right, float bottom, int hframes, int vframes) {
        super(left, top, right, bottom);
        if (vframes <= 0 || hframes <= 0) {
            throw new IllegalArgumentException("Hframes y vgrames debe ser >=1");
        }
        this.hframes = hframes;
        this.vframes = vframes;
        ic = new Impactable.ImpactCords();
    }

    /**
     * Leaves hframes and vframes at 0 until setFrames is called.
     */
    public ImpactableRectF() {
        ic = new Impactable.ImpactCords();
    }

    @Override
    public boolean impacta(Rect o) {
       return impacta(new RectF(o));
    }
    

    @Override
    public boolean impacta(ImpactableRectF r) {
        return impacta((RectF) r);
    }

    @Override
    public boolean impacta(RectF r) {
        o=r;
        // RectF's four-argument intersects needs strict overlap, so rectangles that only share an
        // edge return false.
        return intersects(r.left, r.top, r.right, r.bottom);
    }

    @Override
    public ImpactCords getCordsImpacto() {
        // Returns null until impacta has been called at least once.
        if (o==null)return null;
        ic.ladoimpacto = LADOIMPACTO.UNKNOWN;
        ic.vframes=vframes;
        ic.hframes=hframes;
        o_ancho=o.right-o.left;
        o_alto=o.bottom-o.top;
        o_centro_h=o_ancho/2;
        o_centro_v=o_alto/2;
        ancho = this.right - this.left;
        alto = this.bottom - this.top;
        // The center of o minus this left edge, divided by the cell width. With left 0, right 100
        // and hframes 4 the cell is 25; o from 30 to 50 has center 40, so sector 1 and raw sector
        // 40.
        sector_h = (int) ((o.left + o_centro_h - left) / (ancho / hframes));
        sector_v = (int) ((o.top + o_centro_v - top) / (alto / vframes));
        rawsector_h=(int) (o.left + o_centro_h - left);
        rawsector_v=(int) (o.top + o_centro_v- top);
        // Distance from the middle cell using integer halving. For hframes 4 the middle is 2, so
        // sector 1 gives split 1.
        sector_split_h=Math.abs(sector_h-hframes/2);
        sector_split_v=Math.abs(sector_v-vframes/2);

        // The checks run in order and the first match wins. The side cases LI and LD need o to
        // straddle that edge with its vertical center strictly inside; they report vertical
        // sectors, and the later cases report horizontal ones.
        if (o.right>=left && o.left<=left && o.bottom-o_centro_v>top && o.bottom-o_centro_v<bottom ) {
            ic.ladoimpacto = LADOIMPACTO.LI;
            ic.sector=sector_v;
            ic.rawsector =rawsector_v;
            ic.sector_split=sector_split_v;

            return ic;
        }
        if (o.left<=right && o.right>=right && o.bottom-o_centro_v>top && o.bottom-o_centro_v<bottom ) {
            ic.ladoimpacto = LADOIMPACTO.LD;
            ic.sector=sector_v;
            ic.rawsector=rawsector_v;
            ic.sector_split=sector_split_v;

            return ic;
        }
        // A corner case needs o to reach past a side while its vertical center lies above the top
        // edge or below the bottom edge.
        if (o.left<left && o.bottom-o_centro_v<top ) {
            ic.ladoimpacto = LADOIMPACTO.ESI;
            ic.sector=sector_h;
            ic.rawsector=rawsector_h;
            ic.sector_split=sector_split_h;

            return ic;
        }
        if (o.right>right && o.bottom-o_centro_v<top ) {
            ic.ladoimpacto = LADOIMPACTO.ESD;
            ic.sector=sector_h;
            ic.rawsector=rawsector_h;
            ic.sector_split=sector_split_h;

            return ic;
        }
        if (o.left<left && o.bottom-o_centro_v>bottom ) {
            ic.ladoimpacto = LADOIMPACTO.EII;
            ic.sector=sector_h;
            ic.rawsector=rawsector_h;
            ic.sector_split=sector_split_h;

            return ic;
        }
        if (o.right>right && o.bottom-o_centro_v>bottom ) {
            ic.ladoimpacto = LADOIMPACTO.EID;
            ic.sector=sector_h;
            ic.rawsector=rawsector_h;
            ic.sector_split=sector_split_h;

            return ic;
        }
        // SUP means o lies strictly within the horizontal span, starts above the top edge and ends
        // above the bottom edge. INF mirrors this downward.
        if ((o.left>left && o.right<right ) && o.bottom<bottom && o.top<top) {
            ic.ladoimpacto = LADOIMPACTO.SUP;
            ic.sector=sector_h;
            ic.rawsector=rawsector_h;
            ic.sector_split=sector_split_h;

            return ic;
        }
        if ((o.left>left && o.right<right) && o.bottom>bottom && o.top>top) {
            ic.ladoimpacto = LADOIMPACTO.INF;
            ic.sector=sector_h;
            ic.rawsector=rawsector_h;
            ic.sector_split=sector_split_h;

            return ic;
        }
        if (o.top>=top && o.bottom<=bottom && o.left>=left && o.right<=right) {
            ic.ladoimpacto = LADOIMPACTO.INSIDE;
            ic.sector=sector_h;
            ic.rawsector=rawsector_h;
            ic.sector_split=sector_split_h;

            return ic;
        }
        // If no case matched, the side stays UNKNOWN and the sector fields keep the values from an
        // earlier call.
        return ic;

    }

}
