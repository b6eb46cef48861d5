/*
 * Maps watermark alias strings to the view that draws each template, and answers yes/no questions
 * about an alias for the rest of the app. Every alias is a string constant of the form prefix plus
 * number; the same string picks the view in getWatermarkViewByAlias and drives the predicate
 * functions. Some predicates test membership in one of two fixed arrays, and others test only the
 * first four characters of the alias. Nothing here is mutable, so the functions can be called in
 * any order. Changing a constant's value changes both which view is built and every prefix-based
 * answer for it.
 */
package com.ixtenix.qzsyxj.watermark

import android.content.Context
import com.ixtenix.qzsyxj.watermark.brand.Brand01View
import com.ixtenix.qzsyxj.watermark.brand.Brand02View
import com.ixtenix.qzsyxj.watermark.brand.Brand03View
import com.ixtenix.qzsyxj.watermark.brand.Brand04View
import com.ixtenix.qzsyxj.watermark.brand.Brand05View
import com.ixtenix.qzsyxj.watermark.brand.Brand06View
import com.ixtenix.qzsyxj.watermark.brand.Brand07View
import com.ixtenix.qzsyxj.watermark.brand.Brand08View
import com.ixtenix.qzsyxj.watermark.brand.Brand09View
import com.ixtenix.qzsyxj.watermark.brand.Brand10View
import com.ixtenix.qzsyxj.watermark.brand.Brand11View
import com.ixtenix.qzsyxj.watermark.brand.Brand12View
import com.ixtenix.qzsyxj.watermark.brand.Brand13View
import com.ixtenix.qzsyxj.watermark.brand.Brand14View
import com.ixtenix.qzsyxj.watermark.bxhy.Bxhy01View
import com.ixtenix.qzsyxj.watermark.bxhy.Bxhy02View
import com.ixtenix.qzsyxj.watermark.bxhy.Bxhy03View
import com.ixtenix.qzsyxj.watermark.bxhy.Bxhy04View
import com.ixtenix.qzsyxj.watermark.bxhy.Bxhy05View
import com.ixtenix.qzsyxj.watermark.bxhy.Bxhy06View
import com.ixtenix.qzsyxj.watermark.bxhy.Bxhy07View
import com.ixtenix.qzsyxj.watermark.car.Car01View
import com.ixtenix.qzsyxj.watermark.car.Car02View
import com.ixtenix.qzsyxj.watermark.car.Car03View
import com.ixtenix.qzsyxj.watermark.car.Car04View
import com.ixtenix.qzsyxj.watermark.car.Car05View
import com.ixtenix.qzsyxj.watermark.car.Car06View
import com.ixtenix.qzsyxj.watermark.full.FullWm1View
import com.ixtenix.qzsyxj.watermark.full.FullWm2View
import com.ixtenix.qzsyxj.watermark.full.FullWm3View
import com.ixtenix.qzsyxj.watermark.full.FullWm4View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl01View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl02View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl03View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl04View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl05View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl06View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl07View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl08View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl09View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl10View
import com.ixtenix.qzsyxj.watermark.gcjl.Gcjl11View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg01View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg02View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg03View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg04View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg05View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg06View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg07View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg08View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg09View
import com.ixtenix.qzsyxj.watermark.hybg.Hybg10View
import com.ixtenix.qzsyxj.watermark.jrdk.Jrdk01View
import com.ixtenix.qzsyxj.watermark.jrdk.Jrdk02View
import com.ixtenix.qzsyxj.watermark.jrdk.Jrdk03View
import com.ixtenix.qzsyxj.watermark.jrdk.Jrdk04View
import com.ixtenix.qzsyxj.watermark.jrdk.Jrdk05View
import com.ixtenix.qzsyxj.watermark.jrdk.Jrdk06View
import com.ixtenix.qzsyxj.watermark.jrdk.Jrdk07View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm01View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm02View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm03View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm04View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm05View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm06View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm07View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm08View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm09View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm10View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm11View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm12View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm13View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm14View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm15View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm16View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm17View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm18View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm19View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm20View
import com.ixtenix.qzsyxj.watermark.kdwm.Kdwm21View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk01View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk02View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk03View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk04View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk05View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk06View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk07View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk08View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk09View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk10View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk11View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk12View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk13View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk14View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk15View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk16View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk17View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk18View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk19View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk20View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk21View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk22View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk23View
import com.ixtenix.qzsyxj.watermark.kqdk.Kqdk24View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk01View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk02View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk03View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk04View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk05View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk06View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk07View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk08View
import com.ixtenix.qzsyxj.watermark.qwdk.Qwdk09View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk01View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk02View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk03View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk04View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk05View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk06View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk07View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk08View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk09View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk10View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk11View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk12View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk13View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk14View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk15View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk16View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk17View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk18View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk19View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk20View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk21View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk22View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk23View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk24View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk25View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk26View
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk27View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl01View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl02View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl03View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl04View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl05View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl06View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl07View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl08View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl09View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl10View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl11View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl12View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl13View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl14View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl15View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl16View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl17View
import com.ixtenix.qzsyxj.watermark.wygl.Wygl18View

/**
 * Singleton holding only constants and pure functions of the alias, so no instance or setup call
 * is needed before use. Every declared alias appears in AVA_WM_TEMPLATE and has a branch in
 * getWatermarkViewByAlias, so a new alias must be added to both to be recognised.
 */
object WatermarkManager {
    /**
     * Brand aliases use the longer "brand_image_" prefix, so take(4) yields "bran", which none of
     * the prefix checks below name; brand templates therefore get true from canAddItem and
     * hasCheckLabel and false from isFullWatermark.
     */
    const val BRAND1 = "brand_image_001"
    const val BRAND10 = "brand_image_010"
    const val BRAND11 = "brand_image_011"
    const val BRAND12 = "brand_image_012"
    const val BRAND13 = "brand_image_013"
    const val BRAND14 = "brand_image_014"
    const val BRAND2 = "brand_image_002"
    const val BRAND3 = "brand_image_003"
    const val BRAND4 = "brand_image_004"
    const val BRAND5 = "brand_image_005"
    const val BRAND6 = "brand_image_006"
    const val BRAND7 = "brand_image_007"
    const val BRAND8 = "brand_image_008"
    const val BRAND9 = "brand_image_009"
    /**
     * The "bxhy" prefix is not in any prefix rule, but BXHY6 is singled out by value in
     * canAddItem, so bxhy_006 can show a check label yet cannot add items.
     */
    const val BXHY1 = "bxhy_001"
    const val BXHY2 = "bxhy_002"
    const val BXHY3 = "bxhy_003"
    const val BXHY4 = "bxhy_004"
    const val BXHY5 = "bxhy_005"
    const val BXHY6 = "bxhy_006"
    const val BXHY7 = "bxhy_007"
    /**
     * Only GCJL5, GCJL8, GCJL9 and GCJL10 of this group are listed in NO_TIME_FORMAT_ARRAY; the
     * other gcjl aliases report a time format.
     */
    const val GCJL1 = "gcjl_001"
    const val GCJL10 = "gcjl_010"
    const val GCJL11 = "gcjl_011"
    const val GCJL2 = "gcjl_002"
    const val GCJL3 = "gcjl_003"
    const val GCJL4 = "gcjl_004"
    const val GCJL5 = "gcjl_005"
    const val GCJL6 = "gcjl_006"
    const val GCJL7 = "gcjl_007"
    const val GCJL8 = "gcjl_008"
    const val GCJL9 = "gcjl_009"
    /**
     * HYBG1, 2, 3, 6 and 9 are in NO_TIME_FORMAT_ARRAY; hybg_004, 005, 007, 008 and 010 are not,
     * so hasNoTimeFormat returns false for them.
     */
    const val HYBG1 = "hybg_001"
    const val HYBG10 = "hybg_010"
    const val HYBG2 = "hybg_002"
    const val HYBG3 = "hybg_003"
    const val HYBG4 = "hybg_004"
    const val HYBG5 = "hybg_005"
    const val HYBG6 = "hybg_006"
    const val HYBG7 = "hybg_007"
    const val HYBG8 = "hybg_008"
    const val HYBG9 = "hybg_009"
    const val JRDK1 = "jrdk_001"
    const val JRDK2 = "jrdk_002"
    const val JRDK3 = "jrdk_003"
    const val JRDK4 = "jrdk_004"
    const val JRDK5 = "jrdk_005"
    const val JRDK6 = "jrdk_006"
    const val JRDK7 = "jrdk_007"
    /**
     * Constants are declared in string order, so KDWM10 sits before KDWM2; order has no effect on
     * lookups. KDWM20 is the one kdwm alias left out of NO_TIME_FORMAT_ARRAY.
     */
    const val KDWM1 = "kdwm_001"
    const val KDWM10 = "kdwm_010"
    const val KDWM11 = "kdwm_011"
    const val KDWM12 = "kdwm_012"
    const val KDWM13 = "kdwm_013"
    const val KDWM14 = "kdwm_014"
    const val KDWM15 = "kdwm_015"
    const val KDWM16 = "kdwm_016"
    const val KDWM17 = "kdwm_017"
    const val KDWM18 = "kdwm_018"
    const val KDWM19 = "kdwm_019"
    const val KDWM2 = "kdwm_002"
    const val KDWM20 = "kdwm_020"
    const val KDWM21 = "kdwm_021"
    const val KDWM3 = "kdwm_003"
    const val KDWM4 = "kdwm_004"
    const val KDWM5 = "kdwm_005"
    const val KDWM6 = "kdwm_006"
    const val KDWM7 = "kdwm_007"
    const val KDWM8 = "kdwm_008"
    const val KDWM9 = "kdwm_009"
    /**
     * KQDK1 and KQDK18 are refused by canAddItem by exact value even though the "kqdk" prefix is
     * otherwise allowed. KQDK24 is the only kqdk alias missing from NO_TIME_FORMAT_ARRAY.
     */
    const val KQDK1 = "kqdk_001"
    const val KQDK10 = "kqdk_010"
    const val KQDK11 = "kqdk_011"
    const val KQDK12 = "kqdk_012"
    const val KQDK13 = "kqdk_013"
    const val KQDK14 = "kqdk_014"
    const val KQDK15 = "kqdk_015"
    const val KQDK16 = "kqdk_016"
    const val KQDK17 = "kqdk_017"
    const val KQDK18 = "kqdk_018"
    const val KQDK19 = "kqdk_019"
    const val KQDK2 = "kqdk_002"
    const val KQDK20 = "kqdk_020"
    const val KQDK21 = "kqdk_021"
    const val KQDK22 = "kqdk_022"
    const val KQDK23 = "kqdk_023"
    const val KQDK24 = "kqdk_024"
    const val KQDK3 = "kqdk_003"
    const val KQDK4 = "kqdk_004"
    const val KQDK5 = "kqdk_005"
    const val KQDK6 = "kqdk_006"
    const val KQDK7 = "kqdk_007"
    const val KQDK8 = "kqdk_008"
    const val KQDK9 = "kqdk_009"
    /**
     * Values start with "qpsy", the prefix isFullWatermark tests; these four aliases build the
     * FullWm views and get false from canAddItem and hasCheckLabel.
     */
    const val QPSY1 = "qpsy_001"
    const val QPSY2 = "qpsy_002"
    const val QPSY3 = "qpsy_003"
    const val QPSY4 = "qpsy_004"
    /**
     * The "qwdk" prefix makes canAddItem and hasCheckLabel return false for every alias in this
     * group.
     */
    const val QWDK1 = "qwdk_001"
    const val QWDK2 = "qwdk_002"
    const val QWDK3 = "qwdk_003"
    const val QWDK4 = "qwdk_004"
    const val QWDK5 = "qwdk_005"
    const val QWDK6 = "qwdk_006"
    const val QWDK7 = "qwdk_007"
    const val QWDK8 = "qwdk_008"
    const val QWDK9 = "qwdk_009"
    /**
     * The "rcdk" prefix makes canAddItem and hasCheckLabel false for all of these; RCDK3 is also
     * the one alias isUneditable reports as true.
     */
    const val RCDK1 = "rcdk_001"
    const val RCDK10 = "rcdk_010"
    const val RCDK11 = "rcdk_011"
    const val RCDK12 = "rcdk_012"
    const val RCDK13 = "rcdk_013"
    const val RCDK14 = "rcdk_014"
    const val RCDK15 = "rcdk_015"
    const val RCDK16 = "rcdk_016"
    const val RCDK17 = "rcdk_017"
    const val RCDK18 = "rcdk_018"
    const val RCDK19 = "rcdk_019"
    const val RCDK2 = "rcdk_002"
    const val RCDK20 = "rcdk_020"
    const val RCDK21 = "rcdk_021"
    const val RCDK22 = "rcdk_022"
    const val RCDK23 = "rcdk_023"
    const val RCDK24 = "rcdk_024"
    const val RCDK25 = "rcdk_025"
    const val RCDK26 = "rcdk_026"
    const val RCDK27 = "rcdk_027"
    const val RCDK3 = "rcdk_003"
    const val RCDK4 = "rcdk_004"
    const val RCDK5 = "rcdk_005"
    const val RCDK6 = "rcdk_006"
    const val RCDK7 = "rcdk_007"
    const val RCDK8 = "rcdk_008"
    const val RCDK9 = "rcdk_009"
    /**
     * Only the even-numbered WYGL2 to WYGL16 plus WYGL3 are in NO_TIME_FORMAT_ARRAY; e.g.
     * hasNoTimeFormat("wygl_018") is false.
     */
    const val WYGL1 = "wygl_001"
    const val WYGL10 = "wygl_010"
    const val WYGL11 = "wygl_011"
    const val WYGL12 = "wygl_012"
    const val WYGL13 = "wygl_013"
    const val WYGL14 = "wygl_014"
    const val WYGL15 = "wygl_015"
    const val WYGL16 = "wygl_016"
    const val WYGL17 = "wygl_017"
    const val WYGL18 = "wygl_018"
    const val WYGL2 = "wygl_002"
    const val WYGL3 = "wygl_003"
    const val WYGL4 = "wygl_004"
    const val WYGL5 = "wygl_005"
    const val WYGL6 = "wygl_006"
    const val WYGL7 = "wygl_007"
    const val WYGL8 = "wygl_008"
    const val WYGL9 = "wygl_009"
    /**
     * Car aliases start with "car_", which no prefix rule names, so they behave like the default
     * case in canAddItem and hasCheckLabel.
     */
    const val CAR1="car_001"
    const val CAR2="car_002"
    const val CAR3="car_003"
    const val CAR4="car_004"
    const val CAR5="car_005"
    const val CAR6="car_006"

    // 水印模板
    private val AVA_WM_TEMPLATE = arrayOf(
        GCJL1,
        GCJL2,
        GCJL3,
        GCJL4,
        GCJL5,
        GCJL6,
        GCJL7,
        GCJL8,
        GCJL9,
        GCJL10,
        GCJL11,
        WYGL1,
        WYGL2,
        WYGL3,
        WYGL4,
        WYGL5,
        WYGL6,
        WYGL7,
        WYGL8,
        WYGL9,
        WYGL10,
        WYGL11,
        WYGL12,
        WYGL13,
        WYGL14,
        WYGL15,
        WYGL16,
        WYGL17,
        WYGL18,
        KQDK1,
        KQDK2,
        KQDK3,
        KQDK4,
        KQDK5,
        KQDK6,
        KQDK7,
        KQDK8,
        KQDK9,
        KQDK10,
        KQDK11,
        KQDK12,
        KQDK13,
        KQDK14,
        KQDK15,
        KQDK16,
        KQDK17,
        KQDK18,
        KQDK19,
        KQDK20,
        KQDK21,
        KQDK22,
        KQDK23,
        KQDK24,
        HYBG1,
        HYBG2,
        HYBG3,
        HYBG4,
        HYBG5,
        HYBG6,
        HYBG7,
        HYBG8,
        HYBG9,
        HYBG10,
        RCDK1,
        RCDK2,
        RCDK3,
        RCDK4,
        RCDK5,
        RCDK6,
        RCDK7,
        RCDK8,
        RCDK9,
        RCDK10,
        RCDK11,
        RCDK12,
        RCDK13,
        RCDK14,
        RCDK15,
        RCDK16,
        RCDK17,
        RCDK18,
        RCDK19,
        RCDK20,
        RCDK21,
        RCDK22,
        RCDK23,
        RCDK24,
        RCDK25,
        RCDK26,
        RCDK27,
        KDWM1,
        KDWM2,
        KDWM3,
        KDWM4,
        KDWM5,
        KDWM6,
        KDWM7,
        KDWM8,
        KDWM9,
        KDWM10,
        KDWM11,
        KDWM12,
        KDWM13,
        KDWM14,
        KDWM15,
        KDWM16,
        KDWM17,
        KDWM18,
        KDWM19,
        KDWM20,
        KDWM21,
        QPSY1,
        QPSY2,
        QPSY3,
        QPSY4,
        QWDK1,
        QWDK2,
        QWDK3,
        QWDK4,
        QWDK5,
        QWDK6,
        QWDK7,
        QWDK8,
        QWDK9,
        JRDK1,
        JRDK2,
        JRDK3,
        JRDK4,
        JRDK5,
        JRDK6,
        JRDK7,
        BRAND1,
        BRAND2,
        BRAND3,
        BRAND4,
        BRAND5,
        BRAND6,
        BRAND7,
        BRAND8,
        BRAND9,
        BRAND10,
        BRAND11,
        BRAND12,
        BRAND13,
        BRAND14,
        BXHY1,
        BXHY2,
        BXHY3,
        BXHY4,
        BXHY5,
        BXHY6,
        BXHY7,
        CAR1,
        CAR2,
        CAR3,
        CAR4,
        CAR5,
        CAR6
    )

    // 无时间水印模板
    private val NO_TIME_FORMAT_ARRAY = arrayOf(
        HYBG1,
        HYBG2,
        HYBG3,
        HYBG6,
        HYBG9,
        KDWM1,
        KDWM2,
        KDWM3,
        KDWM4,
        KDWM5,
        KDWM6,
        KDWM7,
        KDWM8,
        KDWM9,
        KDWM10,
        KDWM11,
        KDWM12,
        KDWM13,
        KDWM14,
        KDWM15,
        KDWM16,
        KDWM17,
        KDWM18,
        KDWM19,
        KDWM21,
        KQDK17,
        KQDK18,
        KQDK19,
        KQDK20,
        KQDK21,
        KQDK22,
        KQDK23,
        KQDK1,
        KQDK2,
        KQDK3,
        KQDK4,
        KQDK5,
        KQDK6,
        KQDK7,
        KQDK8,
        KQDK9,
        KQDK10,
        KQDK11,
        KQDK12,
        KQDK13,
        KQDK14,
        KQDK15,
        KQDK16,
        RCDK1,
        RCDK2,
        RCDK4,
        RCDK5,
        RCDK6,
        RCDK7,
        RCDK8,
        RCDK10,
        RCDK11,
        RCDK12,
        RCDK13,
        RCDK14,
        RCDK15,
        RCDK16,
        WYGL2,
        WYGL3,
        WYGL4,
        WYGL6,
        WYGL8,
        WYGL10,
        WYGL12,
        WYGL14,
        WYGL16,
        QWDK1,
        QWDK2,
        QWDK3,
        QWDK4,
        QWDK5,
        QWDK6,
        QWDK9,
        JRDK1,
        JRDK2,
        JRDK3,
        JRDK4,
        JRDK5,
        JRDK6,
        JRDK7,
        GCJL5,
        GCJL8,
        GCJL9,
        GCJL10,
    )

    /**
     * 通过 Alias 获取对应的 水印
     */
    fun getWatermarkViewByAlias(context: Context, wmAlias: String?): BaseWmView? {
        // Matches the alias by string equality against each constant; a null alias or any string
        // not declared above falls to else and yields null, so callers must handle a missing view.
        // Each call builds a new view bound to the given context.
        return when (wmAlias) {
            // The qpsy aliases map to the FullWm views, matching the prefix that isFullWatermark
            // checks.
            QPSY1 -> FullWm1View(context)
            QPSY2 -> FullWm2View(context)
            QPSY3 -> FullWm3View(context)
            QPSY4 -> FullWm4View(context)

            HYBG1 -> Hybg01View(context)
            HYBG2 -> Hybg02View(context)
            HYBG3 -> Hybg03View(context)
            HYBG4 -> Hybg04View(context)
            HYBG5 -> Hybg05View(context)
            HYBG6 -> Hybg06View(context)
            HYBG7 -> Hybg07View(context)
            HYBG8 -> Hybg08View(context)
            HYBG9 -> Hybg09View(context)
            HYBG10 -> Hybg10View(context)

            // KDWM10 to KDWM19 are listed apart from KDWM1 to KDWM9 and KDWM20 to KDWM21; since
            // every branch is a distinct constant, the order of branches does not change which
            // view is returned.
            KDWM10 -> Kdwm10View(context)
            KDWM11 -> Kdwm11View(context)
            KDWM12 -> Kdwm12View(context)
            KDWM13 -> Kdwm13View(context)
            KDWM14 -> Kdwm14View(context)
            KDWM15 -> Kdwm15View(context)
            KDWM16 -> Kdwm16View(context)
            KDWM17 -> Kdwm17View(context)
            KDWM18 -> Kdwm18View(context)
            KDWM19 -> Kdwm19View(context)

            QWDK1 -> Qwdk01View(context)
            QWDK2 -> Qwdk02View(context)
            QWDK3 -> Qwdk03View(context)
            QWDK4 -> Qwdk04View(context)
            QWDK5 -> Qwdk05View(context)
            QWDK6 -> Qwdk06View(context)
            QWDK7 -> Qwdk07View(context)
            QWDK8 -> Qwdk08View(context)
            QWDK9 -> Qwdk09View(context)

            JRDK1 -> Jrdk01View(context)
            JRDK2 -> Jrdk02View(context)
            JRDK3 -> Jrdk03View(context)
            JRDK4 -> Jrdk04View(context)
            JRDK5 -> Jrdk05View(context)
            JRDK6 -> Jrdk06View(context)
            JRDK7 -> Jrdk07View(context)

            BRAND1 -> Brand01View(context)
            BRAND2 -> Brand02View(context)
            BRAND3 -> Brand03View(context)
            BRAND4 -> Brand04View(context)
            BRAND5 -> Brand05View(context)
            BRAND6 -> Brand06View(context)
            BRAND7 -> Brand07View(context)
            BRAND8 -> Brand08View(context)
            BRAND9 -> Brand09View(context)
            BRAND10 -> Brand10View(context)
            BRAND11 -> Brand11View(context)
            BRAND12 -> Brand12View(context)
            BRAND13 -> Brand13View(context)
            BRAND14 -> Brand14View(context)

            BXHY1 -> Bxhy01View(context)
            BXHY2 -> Bxhy02View(context)
            BXHY3 -> Bxhy03View(context)
            BXHY4 -> Bxhy04View(context)
            BXHY5 -> Bxhy05View(context)
            BXHY6 -> Bxhy06View(context)
            BXHY7 -> Bxhy07View(context)

            RCDK1 -> Rcdk01View(context)
            RCDK2 -> Rcdk02View(context)
            RCDK3 -> Rcdk03View(context)
            RCDK4 -> Rcdk04View(context)
            RCDK5 -> Rcdk05View(context)
            RCDK6 -> Rcdk06View(context)
            RCDK7 -> Rcdk07View(context)
            RCDK8 -> Rcdk08View(context)
            RCDK9 -> Rcdk09View(context)
            RCDK10 -> Rcdk10View(context)
            RCDK11 -> Rcdk11View(context)
            RCDK12 -> Rcdk12View(context)
            RCDK13 -> Rcdk13View(context)
            RCDK14 -> Rcdk14View(context)
            RCDK15 -> Rcdk15View(context)
            RCDK16 -> Rcdk16View(context)
            RCDK17 -> Rcdk17View(context)
            RCDK18 -> Rcdk18View(context)
            RCDK19 -> Rcdk19View(context)
            RCDK20 -> Rcdk20View(context)
            RCDK21 -> Rcdk21View(context)
            RCDK22 -> Rcdk22View(context)
            RCDK23 -> Rcdk23View(context)
            RCDK24 -> Rcdk24View(context)
            RCDK25 -> Rcdk25View(context)
            RCDK26 -> Rcdk26View(context)
            RCDK27 -> Rcdk27View(context)

            KQDK1 -> Kqdk01View(context)
            KQDK2 -> Kqdk02View(context)
            KQDK3 -> Kqdk03View(context)
            KQDK4 -> Kqdk04View(context)
            KQDK5 -> Kqdk05View(context)
            KQDK6 -> Kqdk06View(context)
            KQDK7 -> Kqdk07View(context)
            KQDK8 -> Kqdk08View(context)
            KQDK9 -> Kqdk09View(context)
            KQDK10 -> Kqdk10View(context)
            KQDK11 -> Kqdk11View(context)
            KQDK12 -> Kqdk12View(context)
            KQDK13 -> Kqdk13View(context)
            KQDK14 -> Kqdk14View(context)
            KQDK15 -> Kqdk15View(context)
            KQDK16 -> Kqdk16View(context)
            KQDK17 -> Kqdk17View(context)
            KQDK18 -> Kqdk18View(context)
            KQDK19 -> Kqdk19View(context)
            KQDK20 -> Kqdk20View(context)
            KQDK21 -> Kqdk21View(context)
            KQDK22 -> Kqdk22View(context)
            KQDK23 -> Kqdk23View(context)
            KQDK24 -> Kqdk24View(context)

            // KDWM1 to KDWM9 map to Kdwm01View to Kdwm09View, so together with the branches above
            // every kdwm alias from 1 to 21 has a view.
            KDWM1 -> Kdwm01View(context)
            KDWM2 -> Kdwm02View(context)
            KDWM3 -> Kdwm03View(context)
            KDWM4 -> Kdwm04View(context)
            KDWM5 -> Kdwm05View(context)
            KDWM6 -> Kdwm06View(context)
            KDWM7 -> Kdwm07View(context)
            KDWM8 -> Kdwm08View(context)
            KDWM9 -> Kdwm09View(context)

            KDWM20 -> Kdwm20View(context)
            KDWM21 -> Kdwm21View(context)

            GCJL1 -> Gcjl01View(context)
            GCJL2 -> Gcjl02View(context)
            GCJL3 -> Gcjl03View(context)
            GCJL4 -> Gcjl04View(context)
            GCJL5 -> Gcjl05View(context)
            GCJL6 -> Gcjl06View(context)
            GCJL7 -> Gcjl07View(context)
            GCJL8 -> Gcjl08View(context)
            GCJL9 -> Gcjl09View(context)
            GCJL10 -> Gcjl10View(context)
            GCJL11 -> Gcjl11View(context)

            WYGL1 -> Wygl01View(context)
            WYGL2 -> Wygl02View(context)
            WYGL3 -> Wygl03View(context)
            WYGL4 -> Wygl04View(context)
            WYGL5 -> Wygl05View(context)
            WYGL6 -> Wygl06View(context)
            WYGL7 -> Wygl07View(context)
            WYGL8 -> Wygl08View(context)
            WYGL9 -> Wygl09View(context)
            WYGL10 -> Wygl10View(context)
            WYGL11 -> Wygl11View(context)
            WYGL12 -> Wygl12View(context)
            WYGL13 -> Wygl13View(context)
            WYGL14 -> Wygl14View(context)
            WYGL15 -> Wygl15View(context)
            WYGL16 -> Wygl16View(context)
            WYGL17 -> Wygl17View(context)
            WYGL18 -> Wygl18View(context)
            // Car branches end the list; a new template needs its own branch here as well as its
            // constant and AVA_WM_TEMPLATE entry, or this function returns null for it.
            CAR1->Car01View(context)
            CAR2->Car02View(context)
            CAR3->Car03View(context)
            CAR4->Car04View(context)
            CAR5->Car05View(context)
            CAR6->Car06View(context)

            else -> null
        }
    }

    /**
     * 是否无时间格式，true 为无（在 NO_TIME_FORMAT_ARRAY 中）， false 为有
     * */
    fun hasNoTimeFormat(wmAlias: String?): Boolean {
        // Null and blank strings return false before the lookup; otherwise the array is scanned by
        // equality, so only exact listed values count. Example: "kdwm_020" is not listed and
        // returns false, while "kdwm_021" returns true.
        return !wmAlias.isNullOrBlank() && NO_TIME_FORMAT_ARRAY.contains(wmAlias)
    }

    /**
     * 是否全屏水印
     * */
    fun isFullWatermark(wmAlias: String?): Boolean {
        // Pure prefix test, not a list lookup: any string starting with "qpsy", even one with no
        // view such as "qpsy_099", returns true, and null returns false through the elvis.
        return wmAlias?.startsWith("qpsy") ?: false
    }

    /**
     * 能添加添加条目 ture 为能， false 为不能
     * */
    fun canAddItem(wmAlias: String?): Boolean {
        // 为 空
        if (wmAlias.isNullOrEmpty()) return true
        // 小于 4 位
        if (wmAlias.length < 4) return true
        // These three exact values are refused before the prefix check, because their prefixes
        // ("bxhy", "kqdk") would otherwise fall to the true branch.
        if (wmAlias == BXHY6 || wmAlias == KQDK1 || wmAlias == KQDK18) return false
        // Decides by the first four characters. Example: "rcdk_005" gives "rcdk" and false;
        // "kqdk_002" gives "kqdk" and true; "brand_image_001" gives "bran" and true.
        return when (wmAlias.take(4)) {
            "qpsy", "qwdk", "jrdk", "rcdk" -> false
            else -> true
        }
    }

    /**
     * 有无复选框 true 为有， false 为无
     * */
    fun hasCheckLabel(wmAlias: String?): Boolean {
        // 为 空
        if (wmAlias.isNullOrEmpty()) return true
        // 小于 4 位
        if (wmAlias.length < 4) return true
        // Same prefix rule as canAddItem but without the three exact-value exceptions, so
        // bxhy_006, kqdk_001 and kqdk_018 show a check label even though canAddItem refuses them.
        return when (wmAlias.take(4)) {
            "qpsy", "qwdk", "jrdk", "rcdk" -> false
            else -> true
        }
    }

    /**
     * 是否是 AVA 水印
     * */
    fun isAliasAva(wmAlias: String?): Boolean {
        // Since AVA_WM_TEMPLATE lists every declared alias, this returns true exactly for the
        // strings that getWatermarkViewByAlias turns into a view; null or blank input returns
        // false without scanning.
        return !wmAlias.isNullOrBlank() && AVA_WM_TEMPLATE.contains(wmAlias)
    }

    /**
     * 是否不可编辑
     * */
    fun isUneditable(wmAlias: String?): Boolean {
        // Equality against one constant; null and every other alias, including other rcdk ones,
        // return false.
        return wmAlias == RCDK3
    }


}
