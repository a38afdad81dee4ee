/*
 * Stand-in for AMap's com.amap.api.maps.MapView (renderer: AMap's map SDK draws with native code).
 * GasFragment only declares a field of this type; an empty view, no map drawing.
 */
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
