/*
 * Stand-in for AMap's com.amap.api.maps.AMap (renderer: AMap's map SDK draws with native code).
 * GasFragment only declares a field of this type, so it has no members.
 */
package com.amap.api.maps;

public class AMap {
}
