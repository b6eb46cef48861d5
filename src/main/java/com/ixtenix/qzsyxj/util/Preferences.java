/*
 * Keeps the app's settings and small cached state in the default SharedPreferences file, using
 * static get/set pairs that share one key per setting. Flags, numbers and plain strings go
 * straight through the private helpers at the bottom. Beans, lists and maps are turned into JSON
 * text with GsonUtil and stored as strings, and an empty string means nothing is stored. Readers
 * of JSON keys return null or an empty collection when the text is blank or cannot be parsed, and
 * several of them also reset the stored text to empty on a parse failure. Methods that change one
 * entry of a stored list or map read the whole collection, change it and write the whole
 * collection back.
 */
package com.ixtenix.qzsyxj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtenix.qzsyxj.bean.CustomStickerBean;
import com.ixtenix.qzsyxj.bean.MediaBean;
import com.ixtenix.qzsyxj.bean.PhotoCompositionBean;
import com.ixtenix.qzsyxj.bean.PoiListBean;
import com.ixtenix.qzsyxj.bean.ShootSettingData;
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo;
import com.ixtenix.qzsyxj.bean.UserBean;
import com.ixtenix.qzsyxj.bean.WatermarkBean;
import com.ixtenix.qzsyxj.bean.WmSetItemBean;
import com.ixtenix.qzsyxj.watermark.WatermarkManager;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * All members are static and the class holds no state of its own; each call looks up the default
 * preference file again through getPreferences.
 */
@SuppressWarnings("unused")
public class Preferences {

    /**
     * Saved data is found by the key string, not by the constant's name, so a constant can be
     * renamed freely but changing a string such as the one behind ALBUM_LIST leaves values saved
     * under the old string unread.
     */
    public final static String CUSTOM_LOCATION_LIST = "custom_location";

    /**
     * CUSTOM_LOCATION and CUSTOM_PHOTO_LOCATION each hold one PoiListBean as JSON, while
     * CUSTOM_LOCATION_LIST above holds a JSON array of them.
     */
    public final static String CUSTOM_LOCATION = "selected_custom_local";
    public final static String CUSTOM_PHOTO_LOCATION = "selected_photo_custom_local";
    /**
     * Epoch milliseconds that getCurrentPhotoTime returns whenever TIME_PHOTO_MODE is not 0.
     */
    public final static String CUSTOM_PHOTO_TIME = "custom_photo_time";
    private final static String DEVICE_ID = "device_id";
    private final static String VISITOR_OPEN_ID = "visitor_id";
    private final static String VISITOR_LOGIN = "visitor_login";
    private final static String USER_INFO = "user_info";
    private final static String SCAN_MODE = "scan_mode";
    private final static String SELECT_WATERMARK = "selected_watermark";
    private final static String CURRENT_WEATHER = "current_weather";
    private final static String CURRENT_PHOTO_ADDRESS = "photo_address";
    private final static String CURRENT_ADDRESS = "address";
    private final static String TIME_FORMAT = "time_format";
    private final static String TIME_PHOTO_FORMAT = "time_photo_format";
    /**
     * CURRENT_TIME and CURRENT_PHOTO_TIME are clock values in milliseconds; when absent, their
     * readers fall back to the system time at the moment of the call.
     */
    private final static String CURRENT_TIME = "current_time";
    private final static String CURRENT_PHOTO_TIME = "current_photo_time";
    /**
     * getCurrentTime returns this in place of CURRENT_TIME whenever TIME_MODE is not 0.
     */
    public final static String CUSTOM_TIME = "custom_time";
    private final static String FIRST_IN = "first_in";
    private final static String TOKEN = "token";
    private final static String IS_LOGIN = "is_login";
    private final static String PREPARE_ID = "prepare_id";
    /**
     * Integer mode keys, all 0 when never set; for TIME_MODE and TIME_PHOTO_MODE, 0 selects the
     * stored current time and any other value selects the custom one.
     */
    public final static String LOCAL_MODE = "local_mode";
    public final static String LOCAL_PHOTO_MODE = "local_photo_mode";
    public final static String TIME_MODE = "time_mode";
    public final static String TIME_PHOTO_MODE = "time_photo_mode";
    private final static String PHOTO_COM_SET = "photo_com_set";
    public final static String HAS_COMMENT = "has_comment";
    /**
     * JSON object mapping each watermark alias to its ArrayList of WmSetItemBean.
     */
    private final static String WATERMARK_ALIAS_MAP = "watermark_alias_map";
    /**
     * JSON object of string keys to string values, handled by the watermark fonts map methods.
     */
    private final static String WATERMARK_FONTS_MAP = "watermark_fonts";
    private final static String ALBUM_LIST = "media_list";
    /**
     * JSON array of MediaBean written by saveShootPhoto and read by getShootPhoto.
     */
    private final static String CACHE_SHOOT_PHOTO = "cache_shoot_photo";
    /**
     * Holds a JSON map from alias to a Float opacity, even though its key string says set.
     */
    private final static String ALIAS_ALPHA_MAP = "alias_alpha_set";
    private final static String PUSH_REG_ID = "push_regId";
    private final static String REMINDER_CHANNEL_WARNING_DISMISSED = "reminder_channel_warning_dismissed";
    private final static String SHOOT_CONFIRM = "shoot_confirm";
    private final static String SHOOT_SOUND = "shoot_sound";
    private final static String SHOOT_SETTING_DATA = "shoot_setting";
    private final static String POP_DATA = "pop_data";
    private final static String APP_CHANNEL = "app_channel";
    private final static String OSS_ROOT = "oss_root";
    private final static String SHOW_LOGO = "show_logo";
    private final static String SHOW_QRCODE = "show_qrcode";
    /** 文字自定义输入历史：key=alias, value=List<String> */
    public final static String WM_INPUT_HISTORY = "wm_input_history";

    /**
     * Stored under the plain key level and read back as an int that defaults to 0.
     */
    private final static String USER_LEVEL = "level";

    /** 贴纸EC密钥Key ID */
    private final static String EC_KEY_ID = "ec_key_id";

    /** 贴纸EC公钥是否已上传 */
    private final static String EC_KEY_UPLOADED = "ec_key_uploaded";


    /**
     * Replaces the whole history at once; a null or empty map is written as an empty string, which
     * getWmInputHistory reads back as an empty map, so readers cannot tell the two apart.
     */
    public static void saveWmInputHistory(Context ctx, java.util.HashMap<String, java.util.List<String>> history) {
        if (history == null || history.isEmpty()) {
            saveString(ctx, WM_INPUT_HISTORY, "");
            return;
        }
        saveString(ctx, WM_INPUT_HISTORY, GsonUtil.toJson(history));
    }

    /**
     * Returns a new empty map for text that StringUtils.isBlank rejects; for text that fails to
     * parse it first clears the stored value and then returns an empty map.
     */
    public static HashMap<String, List<String>> getWmInputHistory(Context ctx) {
        String json = getString(ctx, WM_INPUT_HISTORY, "");
        if (StringUtils.isBlank(json)) {
            return new HashMap<>();
        }
        try {
            // The anonymous TypeToken subclass keeps the full generic type, so each value comes
            // back as a List of String rather than a list of untyped objects.
            return GsonUtil.fromJson(json, new TypeToken<HashMap<String, List<String>>>() {
            }.getType());
        } catch (Exception e) {
            // Clearing the corrupt text lets later reads take the blank path instead of failing to
            // parse again.
            saveString(ctx, WM_INPUT_HISTORY, "");
            return new HashMap<>();
        }
    }

    /**
     * Updates a single alias: a null or empty list removes that alias, and any other list replaces
     * the old one. For example, saving ["A"] for x over {x:["B"], y:["C"]} stores {x:["A"],
     * y:["C"]}, and then saving [] for x leaves {y:["C"]}. Any exception is swallowed and the
     * caller is not told.
     */
    public static void saveWmInputHistory(Context ctx, String alias, List<String> history) {
        try {
            HashMap<String, List<String>> map = getWmInputHistory(ctx);
            if (history == null || history.isEmpty()) {
                map.remove(alias);
            } else {
                map.put(alias, history);
            }
            // Removing the last alias leaves an empty map, which the map overload stores as an
            // empty string.
            saveWmInputHistory(ctx, map);
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the alias's stored list into a new ArrayList, so the caller can change the result
     * freely; a missing alias, an empty list or any exception gives an empty list.
     */
    public static ArrayList<String> getWmInputHistory(Context ctx, String alias) {
        try {
            ArrayList<String> result = new ArrayList<>();
            List<String> history = getWmInputHistory(ctx).get(alias);
            if (history != null && !history.isEmpty()) {
                result.addAll(history);
            }
            return result;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Save-to-system-album defaults to true and save-origin-extra to false, according to their
     * readers below.
     */
    private final static String SAVE_SYS_ALBUM = "save_system_album";
    private final static String SAVE_ORIGIN_EXTRA = "save_origin_extra";

    // =======================================================
    /** 已选中的图片贴纸 */
    private final static String SELECTED_IMAGE_STICKER = "selected_image_sticker";

    /**
     * Blank text means no sticker is selected and gives null; otherwise the JSON is parsed into
     * CustomStickerBean.
     */
    public static com.ixtenix.qzsyxj.bean.CustomStickerBean getSelectedImageSticker(Context app) {
        String json = getString(app, SELECTED_IMAGE_STICKER, "");
        if (json.isBlank()) return null;
        return GsonUtil.fromJson(json, com.ixtenix.qzsyxj.bean.CustomStickerBean.class);
    }
    public static void saveSelectedImageSticker(Context app, com.ixtenix.qzsyxj.bean.CustomStickerBean sticker) {
        // Null clears the selection by storing an empty string, which the getter above reads as no
        // sticker.
        if (sticker == null) { saveString(app, SELECTED_IMAGE_STICKER, ""); return; }
        saveString(app, SELECTED_IMAGE_STICKER, GsonUtil.toJson(sticker));
    }

    public static void setSaveSysAlbumAuto(Context app, boolean saveSysAlbumAuto) {
        saveBoolean(app, SAVE_SYS_ALBUM, saveSysAlbumAuto);
    }

    /**
     * Defaults to true while the key has never been written.
     */
    public static boolean isSaveSysAlbumAuto(Context app) {
        return getBoolean(app, SAVE_SYS_ALBUM, true);
    }

    public static void setSaveOriginExtra(Context app, boolean save) {
        saveBoolean(app, SAVE_ORIGIN_EXTRA, save);
    }

    /**
     * Defaults to false while the key has never been written.
     */
    public static boolean isSaveOriginExtra(Context app) {
        return getBoolean(app, SAVE_ORIGIN_EXTRA, false);
    }

    /**
     * Writes the location as JSON; getCurrentPhotoAddress parses it back into SimpleLocationInfo.
     */
    public static void savePhotoAddress(Context app, SimpleLocationInfo address) {
        saveString(app, CURRENT_PHOTO_ADDRESS, GsonUtil.toJson(address));
    }

    public static void savePushRegId(Context app, String regId) {
        saveString(app, PUSH_REG_ID, regId);
    }

    public static String getPushRegId(Context app) {
        return getString(app, PUSH_REG_ID, "");
    }

    public static void saveReminderChannelWarningDismissed(Context app, boolean dismissed) {
        saveBoolean(app, REMINDER_CHANNEL_WARNING_DISMISSED, dismissed);
    }

    public static boolean isReminderChannelWarningDismissed(Context app) {
        return getBoolean(app, REMINDER_CHANNEL_WARNING_DISMISSED, false);
    }

    /**
     * A null or empty map is stored as an empty string, which getWatermarkFontsMap turns back into
     * an empty map.
     */
    public static void saveWatermarkFontsMap(Context app, HashMap<String, String> map) {
        if (map == null || map.isEmpty()) {
            saveString(app, WATERMARK_FONTS_MAP, "");
            return;
        }
        saveString(app, WATERMARK_FONTS_MAP, GsonUtil.toJson(map));
    }

    /**
     * Empty stored text gives a new empty map; on a parse failure the stored map is cleared
     * through saveWatermarkFontsMap(app, null) and an empty map is returned.
     */
    public static HashMap<String, String> getWatermarkFontsMap(Context app) {
        String json = getString(app, WATERMARK_FONTS_MAP, "");
        if (StringUtils.isEmpty(json)) return new HashMap<>();
        try {
            return GsonUtil.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getRawType());
        } catch (Exception e) {
            saveWatermarkFontsMap(app, null);
        }
        return new HashMap<>();
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed, and leaves text it cannot
     * parse in storage.
     */
    public static SimpleLocationInfo getCurrentPhotoAddress(Context app) {
        String json = getString(app, CURRENT_PHOTO_ADDRESS, "");
        if (StringUtils.isEmpty(json)) return null;
        try {
            return GsonUtil.fromJson(json, SimpleLocationInfo.class);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void setShowLogo(Context app, boolean showLogo) {
        saveBoolean(app, SHOW_LOGO, showLogo);
    }

    /**
     * The logo is shown by default, until setShowLogo writes false.
     */
    public static boolean isShowLogo(Context app) {
        return getBoolean(app, SHOW_LOGO, true);
    }

    public static void setShowQrcode(Context app, boolean showQrcode) {
        saveBoolean(app, SHOW_QRCODE, showQrcode);
    }

    /**
     * Writes the same key as setShowQrcode, so either setter has the same effect.
     */
    public static void saveShowQrcode(Context app, boolean value) {
        saveBoolean(app, SHOW_QRCODE, value);
    }

    public static boolean isShowQrcode(Context app) {
        return getBoolean(app, SHOW_QRCODE, false);
    }

    /**
     * Reads the same key with the same false default as isShowQrcode.
     */
    public static boolean showQrcode(Context app) {
        return getBoolean(app, SHOW_QRCODE, false);
    }

    /** 贴纸EC密钥ID，不存在则生成 */
    public static String getEcKeyId(Context app) {
        // Creates the id on first use and stores it, so later calls return the same id until the
        // preference is cleared.
        String keyId = getString(app, EC_KEY_ID, "");
        if (keyId == null || keyId.isBlank()) {
            // Builds k_ followed by the first 12 of the 32 hex digits that remain after the four
            // dashes are stripped from a random UUID, giving an id of 14 characters.
            keyId = "k_" + java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            saveString(app, EC_KEY_ID, keyId);
        }
        return keyId;
    }

    /** 贴纸EC公钥是否已上传后端 */
    public static boolean isEcKeyUploaded(Context app) {
        // False until setEcKeyUploaded writes true.
        return getBoolean(app, EC_KEY_UPLOADED, false);
    }

    /** 设置贴纸EC公钥上传状态 */
    public static void setEcKeyUploaded(Context app, boolean uploaded) {
        saveBoolean(app, EC_KEY_UPLOADED, uploaded);
    }

    /**
     * TIME_PHOTO_MODE picks the source. Mode 0 returns the stored CURRENT_PHOTO_TIME, or the
     * system time at this call if none is stored. Any other mode returns CUSTOM_PHOTO_TIME, which
     * is 0 if never set. For example, with mode 1 and setCustomPhotoTime(app, 1000), the result is
     * 1000 whatever CURRENT_PHOTO_TIME holds.
     */
    public static long getCurrentPhotoTime(@NonNull Context app) {

        if (getTimePhotoMode(app) == 0) {
            return getLong(app, CURRENT_PHOTO_TIME, System.currentTimeMillis());
        } else {
            return getCustomPhotoTime(app);
        }
    }
    /**
     * Ignores the mode, so it returns the stored real photo time even while a custom time is
     * active.
     */
    public static long getRealCurrentPhotoTime(Context app) {
        return getLong(app, CURRENT_PHOTO_TIME, System.currentTimeMillis());
    }

    public static void setCurrentPhotoTime(Context app,long time) {
        saveLong(app,CURRENT_PHOTO_TIME,time);
    }

    public static void setCustomPhotoTime(Context app,long time) {
        saveLong(app, CUSTOM_PHOTO_TIME, time);
    }

    public static long getCustomPhotoTime(Context app){
        return getLong(app,CUSTOM_PHOTO_TIME,0);
    }

    public static void setLocalPhotoMode(Context app,int mode) {
        saveInt(app, LOCAL_PHOTO_MODE, mode);
    }

    public static int getLocalPhotoMode(Context app){
        // 0 when the location photo mode was never set.
        return getInt(app,LOCAL_PHOTO_MODE,0);
    }

    public static void setTimePhotoMode(Context app,int mode) {
        saveInt(app, TIME_PHOTO_MODE, mode);
    }

    public static int getTimePhotoMode(Context app){
        return getInt(app,TIME_PHOTO_MODE,0);
    }

    /**
     * A null bean clears the setting by storing an empty string.
     */
    public static void setCustomPhotoLocation(Context app,PoiListBean poiListBean){
        if(poiListBean == null ) {
            saveString(app, CUSTOM_PHOTO_LOCATION, "");
        } else {
            saveString(app,CUSTOM_PHOTO_LOCATION,GsonUtil.toJson(poiListBean));
        }
    }

    /**
     * Returns null both when nothing is saved and when the JSON cannot be parsed, and does not
     * clear the text it could not parse.
     */
    @Nullable
    public static PoiListBean getCustomPhotoLocation(Context app){
        String json = getString(app, CUSTOM_PHOTO_LOCATION, "");
        if (json.isBlank()) {
            return null;
        }
        try {
            return GsonUtil.fromJson(json,PoiListBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like setCustomPhotoLocation, but on the CUSTOM_LOCATION key.
     */
    public static void setCustomLocation(Context app,PoiListBean poiListBean){
        if(poiListBean == null ) {
            saveString(app, CUSTOM_LOCATION, "");
        }else{
            saveString(app,CUSTOM_LOCATION,GsonUtil.toJson(poiListBean));
        }
    }

    /**
     * Null for blank or unparseable text, just as in getCustomPhotoLocation.
     */
    @Nullable
    public static PoiListBean getCustomLocation(Context app){
        String json = getString(app, CUSTOM_LOCATION, "");
        if (json.isBlank()) {
            return null;
        }
        try {
            return GsonUtil.fromJson(json,PoiListBean.class);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * A null or empty list is stored as an empty string rather than as an empty JSON array.
     */
    public static void setCustomLocationList(Context app,ArrayList<PoiListBean> poiListBeans){
        if(poiListBeans == null || poiListBeans.isEmpty()){
            saveString(app,CUSTOM_LOCATION_LIST,"");
        }else{
            saveString(app,CUSTOM_LOCATION_LIST,GsonUtil.toJson(poiListBeans));
        }
    }

    /**
     * Returns an empty list for blank or unparseable text; the TypeToken keeps PoiListBean as the
     * element type.
     */
    public static ArrayList<PoiListBean> getCustomLocationList(Context app){
        String  json = getString(app,CUSTOM_LOCATION_LIST,"");
        if (json.isBlank()) {
            return new ArrayList<>();
        }
        try {
            return GsonUtil.fromJson(json,new TypeToken<ArrayList<PoiListBean>>(){}.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void setCustomTime(Context app,long time) {
        saveLong(app, CUSTOM_TIME, time);
    }

    /**
     * 0 when no custom time was ever stored, and getCurrentTime returns this 0 if TIME_MODE is
     * non-zero.
     */
    public static long getCustomTime(Context app){
        return getLong(app,CUSTOM_TIME,0);
    }

    public static void setLocalMode(Context app,int mode) {
        saveInt(app, LOCAL_MODE, mode);
    }

    public static int getLocalMode(Context app){
        return getInt(app,LOCAL_MODE,0);
    }

    public static void setTimeMode(Context app,int mode) {
        saveInt(app, TIME_MODE, mode);
    }

    /**
     * 0 until set, which makes getCurrentTime use the stored real time.
     */
    public static int getTimeMode(Context app){
        return getInt(app,TIME_MODE,0);
    }

    /**
     * 设置用户是否已经上传了自定义的反馈
     */
    public static void setHasComment(Context app, boolean hasComment) {
        saveBoolean(app, HAS_COMMENT, hasComment);
    }

    /**
     * 获取用户是否已经上传自定义的反馈
     */
    public static boolean hasComment(Context app) {
        // False while the key has never been written.
        return getBoolean(app, HAS_COMMENT, false);
    }

    /**
     * 保存水印透明度信息
     */
    public static void setWatermarkAlphaMap(Context app, Map<String, Float> map) {
        // A null or empty map is stored as an empty string.
        if (map == null || map.isEmpty()) {
            saveString(app, ALIAS_ALPHA_MAP, "");
        } else {
            saveString(app, ALIAS_ALPHA_MAP, GsonUtil.toJson(map));
        }
    }

    /**
     * 获取水印透明度信息
     */
    @NonNull
    public static HashMap<String, Float> getWatermarkAlphaMap(Context app) {
        // Returns a new modifiable map when nothing is stored or parsing fails, so
        // saveWatermarkAlpha can put into it directly.
        String json = getString(app, ALIAS_ALPHA_MAP, "");
        if (json.isBlank()) {
            return new HashMap<>();
        }
        try {
            return GsonUtil.fromJson(json, new TypeToken<HashMap<String, Float>>() {
            }.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * 保存透明水印不透明度的值，类似于其他水印的可见度
     */
    public static void saveWatermarkAlpha(Context app, String key, float alpha) {
        // Reads the whole map, sets one key and writes the whole map back, so values for other
        // aliases are carried over unchanged.
        HashMap<String, Float> alphaMap = getWatermarkAlphaMap(app);
        alphaMap.put(key, alpha);
        setWatermarkAlphaMap(app, alphaMap);
    }

    /**
     * 获取当前水印的透明度的值
     */
    public static float getWatermarkAlpha(Context app, String alias) {
        // Only an alias that WatermarkManager.isFullWatermark accepts can have a stored opacity;
        // any other alias gets 1, fully opaque.
        if (!WatermarkManager.INSTANCE.isFullWatermark(alias)) {
            return 1f;
        }
        HashMap<String, Float> map = getWatermarkAlphaMap(app);
        Float alpha = map.get(alias);
        // A full watermark with no saved value gets 0.5. For example, after
        // saveWatermarkAlpha(app, "a", 0.8f), full watermark "a" gives 0.8 and full watermark "b"
        // gives 0.5.
        if (alpha == null) {
            return 0.5f;
        } else {
            return alpha;
        }
    }

    /**
     * 设置拍照后是否需要确认
     */
    public static void setShootConfirm(Context app, boolean shootConfirm) {
        saveBoolean(app, SHOOT_CONFIRM, shootConfirm);
    }

    /**
     * 获取当前拍照后是否需要确认
     */
    public static boolean isShootConfirm(Context app) {
        // Confirmation after shooting is off by default.
        return getBoolean(app, SHOOT_CONFIRM, false);
    }

    /**
     * 设置拍照是否需要声音
     */
    public static void setShootSound(Context app, boolean isSound) {
        saveBoolean(app, SHOOT_SOUND, isSound);
    }

    /**
     * 获取当前拍照是否需要声音
     */
    public static boolean showShootSound(Context app) {
        // Sound is on by default while the key has never been written.
        return getBoolean(app, SHOOT_SOUND, true);
    }

    /**
     * 保存拍照信息到本地
     */
    public static void saveShootPhoto(Context app, ArrayList<MediaBean> medias) {
        // A null or empty list clears the cache by storing an empty string.
        if (medias == null || medias.isEmpty()) {
            saveString(app, CACHE_SHOOT_PHOTO, "");
            return;
        }
        saveString(app, CACHE_SHOOT_PHOTO, GsonUtil.toJson(medias));
    }

    /**
     * 获取本次拍照的图片集合
     */
    @Nullable
    public static ArrayList<MediaBean> getShootPhoto(Context app) {
        // Returns null rather than an empty list when nothing is cached; text that cannot be
        // parsed is cleared and also gives null.
        String json = getString(app, CACHE_SHOOT_PHOTO, "");
        if (json.isBlank()) {
            return null;
        }
        try {
            return GsonUtil.fromJson(json, new TypeToken<ArrayList<MediaBean>>() {
            }.getType());
        } catch (Exception e) {
            saveString(app, CACHE_SHOOT_PHOTO, "");
            return null;
        }
    }

    public static void setPhotoCompositionSet(Context app, PhotoCompositionBean photoCompositionBean) {
        // Null clears the stored composition setting.
        if (photoCompositionBean == null) {
            saveString(app, PHOTO_COM_SET, "");
            return;
        }
        saveString(app, PHOTO_COM_SET, GsonUtil.toJson(photoCompositionBean));
    }

    @Nullable
    public static PhotoCompositionBean getPhotoCompositionBean(Context app) {
        // Blank text gives null; otherwise the JSON is parsed straight into PhotoCompositionBean.
        String json = getString(app, PHOTO_COM_SET, "");
        if (json.isBlank()) {
            return null;
        }
        return GsonUtil.fromJson(json, PhotoCompositionBean.class);
    }

    @Nullable
    public static List<MediaBean> getAlbumList(Context app) {
        // Null means no album list is stored; a parse failure clears the stored list and also
        // returns null.
        String json = getString(app, ALBUM_LIST, "");
        if (json.isBlank()) {
            return null;
        }
        try {
            return GsonUtil.fromJson(json, new TypeToken<List<MediaBean>>() {
            }.getType());
        } catch (Exception e) {
            saveString(app, ALBUM_LIST, "");
            return null;
        }
    }

    /**
     * Stores an empty string rather than removing the key; getAlbumList reads either as null.
     */
    public static void clearAlbumList(Context app) {
        saveString(app, ALBUM_LIST, "");
    }

    /**
     * Appends one item unless the list already holds one that List.contains reports equal, which
     * goes by MediaBean.equals; for a duplicate, it returns without writing anything.
     */
    public static void saveMediaToAlbum(Context app, MediaBean media) {
        List<MediaBean> list = getAlbumList(app);
        List<MediaBean> medias;
        if (list == null) {
            medias = new ArrayList<>();
        } else {
            // Adds to a new ArrayList copy of the parsed list, not to the parsed list itself.
            medias = new ArrayList<>(list);
        }
        if (medias.contains(media)) {
            return;
        }
        medias.add(media);
        saveString(app, ALBUM_LIST, GsonUtil.toJson(medias));
    }

    /**
     * Removes every element equal to any item in removes and rewrites the list; with nothing
     * stored it writes the JSON of an empty list, which getAlbumList then returns as an empty list
     * instead of null.
     */
    public static void deleteMediasFromAlbum(Context app, List<MediaBean> removes) {
        List<MediaBean> list = getAlbumList(app);
        List<MediaBean> medias;
        if (list == null) {
            medias = new ArrayList<>();
        } else {
            medias = new ArrayList<>(list);
        }
        medias.removeAll(removes);
        saveString(app, ALBUM_LIST, GsonUtil.toJson(medias));
    }

    /**
     * Unlike deleteMediasFromAlbum, this removes only the first element equal to bean, changes the
     * parsed list in place and writes nothing when no list or an empty list is stored.
     */
    public static void deleteMediaFromAlbum(Context app, MediaBean bean) {
        List<MediaBean> list = getAlbumList(app);
        if (list == null || list.isEmpty()) return;
        list.remove(bean);
        // Logs the remaining list as JSON under the frag tag just before it is saved.
        Logger.t("frag").i("deleteMediaFromAlbum--------------->" + GsonUtil.toJson(list));
        saveString(app, ALBUM_LIST, GsonUtil.toJson(list));
    }

    public static void saveAddress(@NonNull Context app, SimpleLocationInfo address) {
        saveString(app, CURRENT_ADDRESS, GsonUtil.toJson(address));
    }

    /**
     * 获取当前经纬度信息
     */
    public static SimpleLocationInfo getCurrentAddress(@NonNull Context app) {
        // Null for empty or unparseable text, and text it cannot parse is left in storage.
        String json = getString(app, CURRENT_ADDRESS, "");
        if (StringUtils.isEmpty(json)) return null;
        try {
            return GsonUtil.fromJson(json, SimpleLocationInfo.class);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 保存实时天气
     */
    public static void saveWeather(@NonNull Context app, String weather) {
        // Stored as the given string without parsing; getCurrentWeather returns an empty string
        // when none was saved.
        saveString(app, CURRENT_WEATHER, weather);
    }

    /**
     * 获取当前天气
     */
    public static String getCurrentWeather(Context app) {
        return getString(app, CURRENT_WEATHER, "");
    }

    @Nullable
    public static WatermarkBean getSelectWatermark(Context app) {
        // Blank text gives null; otherwise the JSON is parsed into WatermarkBean.
        String json = getString(app, SELECT_WATERMARK, "");
        if (json.isBlank()) {
            return null;
        }
        return GsonUtil.fromJson(json, WatermarkBean.class);
    }

    /**
     * 保存当前选择水印
     */
    public static void saveSelectedWatermark(Context app, WatermarkBean watermarkBean) {
        // Null clears the selection by storing an empty string, which getSelectWatermark reads as
        // null.
        if (watermarkBean == null) {
            saveString(app, SELECT_WATERMARK, "");
        } else {
            saveString(app, SELECT_WATERMARK, GsonUtil.toJson(watermarkBean));
        }
    }

    /**
     * 获取当前用户自定义的时间格式
     */
    public static String getTimeFormat(@NonNull Context app) {
        // This default pattern is returned until setTimeFormat stores another one; the photo
        // format uses the same default under its own key, so the two change independently.
        return getString(app, TIME_FORMAT, "yyyy.MM.dd HH:mm");
    }

    /**
     * 设置新的时间格式
     */
    public static void setTimeFormat(@NonNull Context app, String format) {
        saveString(app, TIME_FORMAT, format);
    }

    public static void setTimePhotoFormat(@NonNull Context app, String format) {
        saveString(app, TIME_PHOTO_FORMAT, format);
    }

    public static String getTimePhotoFormat(@NonNull Context app) {
        return getString(app, TIME_PHOTO_FORMAT, "yyyy.MM.dd HH:mm");
    }

    /**
     * 获取当前时间，自定义模式下返回自定义时间
     */
    public static long getCurrentTime(@NonNull Context app) {

        // Mode 0 reads CURRENT_TIME, with the system time at this call as the fallback; any other
        // TIME_MODE returns CUSTOM_TIME, which is 0 if never set.
        if (getTimeMode(app) == 0) {
            return getLong(app, CURRENT_TIME, System.currentTimeMillis());
        } else {
            return getCustomTime(app);
        }
    }
    /**
     * Ignores TIME_MODE and always reads CURRENT_TIME with the same system-time fallback.
     */
    public static long getRealCurrentTime(Context app) {
        return getLong(app, CURRENT_TIME, System.currentTimeMillis());
    }

    public static void setCurrentTime(Context app,long time) {
        saveLong(app, CURRENT_TIME, time);
    }

    /**
     * Returns null when no map is stored, when the stored JSON cannot be read, or when the alias
     * has no entry.
     */
    public static ArrayList<WmSetItemBean> getWatermarkSetListByAlias(Context app, String alias) {
        Map<String, ArrayList<WmSetItemBean>> map = getWatermarkSetList(app);
        return map == null ? null : map.get(alias);
    }


    @Nullable
    public static Map<String, ArrayList<WmSetItemBean>> getWatermarkSetList(Context app) {
        // Blank text gives null; a parse failure wipes the stored lists for every alias and
        // returns null.
        String json = getString(app, WATERMARK_ALIAS_MAP, "");
        if (json.isBlank()) {
            return null;
        }
        try {
            return GsonUtil.fromJson(json, new TypeToken<HashMap<String, ArrayList<WmSetItemBean>>>() {
            }.getType());
        } catch (Exception e) {
            saveString(app, WATERMARK_ALIAS_MAP, "");
            return null;
        }
    }

    /**
     * A null or empty list deletes the alias, and any other list replaces its entry; the full map
     * is rewritten through the map overload, which stores an empty string once no aliases remain.
     */
    public static void saveWatermarkSetList(Context app, String alias, ArrayList<WmSetItemBean> list) {
        Map<String, ArrayList<WmSetItemBean>> map = getWatermarkSetList(app);
        if (map == null) {
            map = new HashMap<>();
        }
        if (list == null || list.isEmpty()) {
            map.remove(alias);
        } else {
            map.put(alias, list);
        }
        saveWatermarkSetList(app, map);
    }

    public static void saveWatermarkSetList(Context app, Map<String, ArrayList<WmSetItemBean>> map) {
        if (map == null || map.isEmpty()) {
            saveString(app, WATERMARK_ALIAS_MAP, "");
        } else {
            saveString(app, WATERMARK_ALIAS_MAP, GsonUtil.toJson(map));
        }
    }

    // =============== 拍照界面的设置 =============================
    public static void setShootSettingData(Context app, ShootSettingData mShootSettingData) {
        // A null value clears the shooting settings by storing an empty string.
        if (mShootSettingData == null) {
            saveString(app, SHOOT_SETTING_DATA, "");
        } else {
            saveString(app, SHOOT_SETTING_DATA, GsonUtil.toJson(mShootSettingData));
        }
    }

    public static ShootSettingData getShootSettingData(Context app) {
        // Returns null for blank text, and clears unparseable text before returning null.
        String json = getString(app, SHOOT_SETTING_DATA, "");
        if (json.isBlank()) return null;
        try {
            return GsonUtil.fromJson(json, ShootSettingData.class);
        } catch (Exception e) {
            saveString(app, SHOOT_SETTING_DATA, "");
            return null;
        }
    }

    /**
     * 设置是否扫码模式
     */
    public static void setScanMode(Context app, boolean isScanMode) {
        saveBoolean(app, SCAN_MODE, isScanMode);
    }

    public static boolean isScanMode(Context app) {
        // Scan mode is off by default.
        return getBoolean(app, SCAN_MODE, false);
    }

    public static void setVisitorOpenId(Context app, String openId) {
        saveString(app, VISITOR_OPEN_ID, openId);
    }

    public static String getVisitorOpenId(Context app) {
        return getString(app, VISITOR_OPEN_ID, "");
    }

    public static void setVisitorLogin(Context app, boolean login) {
        saveBoolean(app, VISITOR_LOGIN, login);
    }

    public static boolean isShowVisitorLogin(Context app) {
        // False until setVisitorLogin writes true.
        return getBoolean(app, VISITOR_LOGIN, false);
    }

    public static void setPrepareId(Context app, String prepareId) {
        saveString(app, PREPARE_ID, prepareId);
    }

    public static String getPrepareId(Context app) {
        return getString(app, PREPARE_ID, "");
    }

    public static void setPopData(Context app, String popData) {
        saveString(app, POP_DATA, popData);
    }

    public static String getPopData(Context app) {
        return getString(app, POP_DATA, "");
    }

    public static void setOssRoot(Context app, String ossRoot) {
        saveString(app, OSS_ROOT, ossRoot);
    }

    public static String getOssRoot(Context app) {
        return getString(app, OSS_ROOT, "");
    }

    public static void setAppChannel(Context app, String channel) {
        saveString(app, APP_CHANNEL, channel);
    }

    public static String getAppChannel(Context app) {
        return getString(app, APP_CHANNEL, "");
    }

    /**
     * Stores text that is already serialized; getUserInfo parses it back into UserBean.
     */
    public static void setUserInfo(Context app, String info) {
        saveString(app, USER_INFO, info);
    }

    public static String getUserInfoStr(Context app) {
        return getString(app, USER_INFO, "");
    }

    @Nullable
    public static UserBean getUserInfo(Context app) {
        // Empty text gives null; the parse uses a new plain Gson instance rather than GsonUtil.
        String json = getUserInfoStr(app);
        if (StringUtils.isEmpty(json)) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, UserBean.class);
    }

    public static void setDeviceId(Context app, String deviceId) {
        saveString(app, DEVICE_ID, deviceId);
    }

    public static String getDeviceId(Context app) {
        return getString(app, DEVICE_ID, "");
    }

    /**
     * 保存首次进入APP的记录
     */
    public static void setFirstIn(Context app, boolean isFirstIn) {
        saveBoolean(app, FIRST_IN, isFirstIn);
    }

    /**
     * 获取当前是否是第一次进入
     */
    public static boolean isFirstIn(Context app) {
        // Defaults to true, so the first-entry state holds until setFirstIn writes false.
        return getBoolean(app, FIRST_IN, true);
    }

    public static void setToken(Context app, String token) {
        saveString(app, TOKEN, token);
    }

    public static String getToken(Context app) {
        return getString(app, TOKEN, "");
    }

    public static void setIsLogin(Context app, boolean isLogin) {
        saveBoolean(app, IS_LOGIN, isLogin);
    }

    public static boolean isLogin(Context app) {
        // False until setIsLogin writes true.
        return getBoolean(app, IS_LOGIN, false);
    }

    public static void setUserLevel(@NonNull Context app, int level) {
        saveInt(app, USER_LEVEL, level);
    }

    public static int getUserLevel(@NonNull Context app) {
        // 0 when no level has been stored.
        return getInt(app, USER_LEVEL, 0);
    }

    // ====================private===============================

    private static boolean getBoolean(Context app, String key, boolean def) {
        // Each public getter passes its own default, and SharedPreferences returns that default
        // only when the key is absent.
        return getPreferences(app).getBoolean(key, def);
    }

    private static void saveBoolean(Context app, String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a save already sees the new value; the read-modify-write methods above
        // depend on this.
        getPreferences(app).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context app, String key, int def) {
        return getPreferences(app).getInt(key, def);
    }

    private static void saveInt(Context app, String key, int value) {
        getPreferences(app).edit().putInt(key, value).apply();
    }

    private static long getLong(Context app, String key, long def) {
        return getPreferences(app).getLong(key, def);
    }

    private static void saveLong(Context app, String key, long value) {
        getPreferences(app).edit().putLong(key, value).apply();
    }

    private static String getString(Context app, String key, String def) {
        // The default comes back only for a missing key, so a stored empty string is returned as
        // it is.
        return getPreferences(app).getString(key, def);
    }

    private static void saveString(Context app, String key, String value) {
        // Writing a null value removes the key in SharedPreferences, so a later getString returns
        // the caller's default instead of null.
        getPreferences(app).edit().putString(key, value).apply();
    }

    /**
     * Deletes the key entirely, so later reads fall back to their defaults.
     */
    private static void removeString(Context app, String key) {
        getPreferences(app).edit().remove(key).apply();
    }

    private static Set<String> getStringSet(Context app, String key, Set<String> def) {
        return getPreferences(app).getStringSet(key, def);
    }

    private static void saveStringSet(Context app, String key, Set<String> value) {
        getPreferences(app).edit().putStringSet(key, null).apply();
        getPreferences(app).edit().putStringSet(key, value).apply();
    }

    /**
     * Looks up the app's default preference file for the given context on each call; every key in
     * this class is kept in that one file.
     */
    private static SharedPreferences getPreferences(Context app) {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }
}
