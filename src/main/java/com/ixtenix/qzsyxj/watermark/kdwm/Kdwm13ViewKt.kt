/*
 * Alias keys that mark latitude and longitude items, matched by Kdwm13View's row building and
 * refreshLocation.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

const val ALIAS_LAT: String = "latitude"
const val ALIAS_LNG: String = "longitude"
