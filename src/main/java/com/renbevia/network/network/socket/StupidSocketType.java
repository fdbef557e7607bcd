/*
 * Socket types passed to the Swarm constructor; the IntDef, kept only in source, lets lint flag
 * other ints, while at runtime these are plain ints.
 */
package com.renbevia.network.network.socket;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 1 = swarm socket (envelope code/rid/data), 2 = casino socket (Status/RequestId/Data).
 */
@IntDef({StupidSocketType.SWARM, StupidSocketType.CASINO})
@Retention(RetentionPolicy.SOURCE)
public @interface StupidSocketType {
    int SWARM = 1;
    int CASINO = 2;
}
