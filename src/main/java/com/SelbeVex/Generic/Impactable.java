package com.SelbeVex.Generic;

import android.graphics.Rect;
import android.graphics.RectF;

public interface Impactable {

    /**
     * Filled by getCordsImpacto(); sector is a frame index along one axis and rawsector the
     * distance in pixels from this rectangle's edge to the other's centre.
     */
    class ImpactCords {
        public int hframes;
        public int vframes;
        public int sector;
        public int rawsector;
        public int sector_split;
        public LADOIMPACTO ladoimpacto;
    }

    public abstract boolean impacta(Rect o);

    public abstract boolean impacta(ImpactableRectF r);

    public abstract boolean impacta(RectF r);


    public abstract ImpactCords getCordsImpacto();

    /**
     * Which part of the struck rectangle the other one touched; UNKNOWN when no case matches.
     */
    public enum LADOIMPACTO {
        ESI,//esquina superior iquierda
        ESD,//esquina superior derecha
        EII,//esquina inferior iquierda
        EID,//esquina inferior derecha
        LI,//lado Izquierdo
        LD,//lado derecho
        SUP,//impacto arriva
        INF,//impacta por abajo
        INSIDE,//algo dentro
        UNKNOWN
    }


}
