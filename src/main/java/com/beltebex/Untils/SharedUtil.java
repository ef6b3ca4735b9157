/*
 * Stores and reads login, user and location values in one private preferences file named by
 * PREFERENCE_NAME. The instance, the SharedPreferences and the Editor are all static and shared:
 * getInstance builds the instance once from the first Context it receives and fetches a fresh
 * editor on every call, and each setter writes through that editor and commits at once. Setters
 * therefore need getInstance to have run at least once, since the constructor alone never sets the
 * editor.
 */
package com.beltebex.Untils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    public static SharedUtil sharedUtil;
    public static SharedPreferences mSharedPreferences;
    public static SharedPreferences.Editor editor;
    public static final String SHARED_KEY_IS_SAVE = "isSave";//是否保存登录状态
    public static final String SHARED_KEY_IS_USER_APP = "isFristUseApp";//是否是第一次使用app（用户）
    public static final String SHARED_KEY_LOCATION_CITY_ID = "location_cityId";  //定位城市id
    public static final String SHARED_KEY_LOCATION_CITY_NAME = "location_cityName"; //定位城市名字
    public static final String SHARED_KEY_USER_PHOTO = "userPhoto";  //用户头像
    public static final String SHARED_KEY_USER_PHONE = "userPhone";  //用户手机号
    public static final String SHARED_KEY_USER_NAME = "userName";  //用户账号
    public static final String SHARED_KEY_USER_PASSWORD = "password"; //用户密码
    public static final String SHARED_KEY_USER_ID = "userId";//用户id
    public static final String SHARED_KEY_FA_TIE="fatie_id"; //发帖id
    public static final String SHARED_KEY_USER_TOKEN = "tonken";//用户token
    public static final String PREFERENCE_NAME = "saveInfo"; //存储在SharedPreferences的xml文件名


    public SharedUtil(Context mContext) {
        // Assigns the static field, so building another SharedUtil directly repoints every
        // existing instance at the preferences of the new Context.
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedUtil getInstance(Context cxt) {
        // Once the instance exists, later calls ignore their Context and only refresh the editor.
        if (sharedUtil == null) {
            sharedUtil = new SharedUtil(cxt);
        }
        editor = mSharedPreferences.edit();
        return sharedUtil;
    }

    public boolean isFristUseApp() {
        // Defaults to true, so a fresh install or a cleared file reads as first use until
        // setFristUseApp(false) is written.
        return mSharedPreferences.getBoolean(SHARED_KEY_IS_USER_APP, true);
    }

    public void setFristUseApp(boolean isFristUseApp) {
        editor.putBoolean(SHARED_KEY_IS_USER_APP, isFristUseApp);
        // commit writes synchronously and returns a success flag that is not checked; every setter
        // below repeats this put-then-commit pattern, so no change is left pending on the shared
        // editor.
        editor.commit();
    }

    //手机号
    public String getUserPhone() {
        // String getters return an empty string when the key was never written or has been
        // removed.
        return mSharedPreferences.getString(SHARED_KEY_USER_PHONE, "");
    }

    public void setUserPhone(String phone) {
        editor.putString(SHARED_KEY_USER_PHONE, phone);
        editor.commit();
    }
    //用户头像
    public String getUserPhoto() {
        return mSharedPreferences.getString(SharedUtil.SHARED_KEY_USER_PHOTO, "");
    }

    public void setUserPhoto(String photo) {
        editor.putString(SHARED_KEY_USER_PHOTO, photo);
        editor.commit();
    }
    //用户是否保存 登陆状态
    public boolean isSave(){
        // Defaults to false, so login state counts as not saved unless setSave(true) has run.
        return mSharedPreferences.getBoolean(SHARED_KEY_IS_SAVE, false);
    }

    public void setSave(boolean save){
        editor.putBoolean(SHARED_KEY_IS_SAVE, save);
        editor.commit();
    }

    //发帖id
    public String getId() {
        return mSharedPreferences.getString(SHARED_KEY_FA_TIE, "");
    }

    public void setId(String userIds) {
        editor.putString(SHARED_KEY_FA_TIE, userIds);
        editor.commit();
    }


    //用户id
    public String getUserId() {
        return mSharedPreferences.getString(SHARED_KEY_USER_ID, "");
    }

    public void setUserId(String userIds) {
        editor.putString(SHARED_KEY_USER_ID, userIds);
        editor.commit();
    }
    //用户名字
    public String getUserName() {
        return mSharedPreferences.getString(SharedUtil.SHARED_KEY_USER_NAME, "");
    }
    public void setUserName(String userName){
        editor.putString(SHARED_KEY_USER_NAME, userName);
        editor.commit();
    }
    //用户password
    public String getPassword() {
        return mSharedPreferences.getString(SharedUtil.SHARED_KEY_USER_PASSWORD, "");
    }
    public void setPassword(String userPasswords){
        editor.putString(SHARED_KEY_USER_PASSWORD, userPasswords);
        editor.commit();
    }

    // 用户的Tonken
    public String getToken() {
        return mSharedPreferences.getString(SHARED_KEY_USER_TOKEN, "");
    }
    public void setToken(String tonken){
        editor.putString(SHARED_KEY_USER_TOKEN, tonken);
        editor.commit();
    }
    //定位城市id
    public String getLocationCityId() {
        return mSharedPreferences.getString(SHARED_KEY_LOCATION_CITY_ID, "");
    }

    public void setLocationCityId(String cityId) {
        editor.putString(SHARED_KEY_LOCATION_CITY_ID, cityId);
        editor.commit();
    }
    //定位城市名字
    public String getLocationCityName() {
        return mSharedPreferences.getString(SHARED_KEY_LOCATION_CITY_NAME, "");
    }

    public void setLocationCityName(String cityName) {
        editor.putString(SHARED_KEY_LOCATION_CITY_NAME, cityName);
        editor.commit();
    }

    public void cleanShared() {
        // Removes every key in the file at once, including token, password and the first-use flag,
        // which then reads as true again.
        editor.clear();
        editor.commit();
    }

    public void removeShared(String key) {
        // Takes any key, normally one of the SHARED_KEY constants; a key that is not present
        // leaves the file unchanged.
        editor.remove(key);
        editor.commit();
    }
}
