/*
 * Caches one mobile billing authorisation per package name in the cmcc_auth table of
 * AccountDatabase. findByPackageName maps the first matching row back into a CmccAuthInfo, or
 * returns null when there is none. insert and update both build their columns through values(),
 * which first stamps the current time into the info. The caller's object and the stored row
 * therefore carry the same cache time.
 */
package cn.uc.gamesdk.lib.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import cn.uc.gamesdk.lib.db.AccountDatabase;
import cn.uc.gamesdk.lib.model.CmccAuthInfo;

/**
 * 移动话费授权信息的本地缓存，按包名保存，写入时记下缓存时间
 */
public class CmccAuthDao {

    public CmccAuthInfo findByPackageName(String packageName) {
        // Columns are read back by position, so this select order must match the indexes 0 to 6
        // used below.
        Cursor c = AccountDatabase.db().rawQuery("SELECT mobile_num, charge_code, auth_state, login_url,"
                + " user_agent, pay_key, cache_time FROM cmcc_auth WHERE package_name = ?",
                new String[] { packageName });
        try {
            // No row for the package gives null, and only the first row is read if several match.
            if (!c.moveToFirst()) {
                return null;
            }
            CmccAuthInfo info = new CmccAuthInfo();
            info.setPackageName(packageName);
            info.setMobileNum(c.getString(0));
            info.setChargeCode(c.getString(1));
            info.setAuthState(c.getString(2));
            info.setLoginUrl(c.getString(3));
            info.setUserAgent(c.getString(4));
            info.setPayKey(c.getString(5));
            info.setCacheTime(c.getLong(6));
            return info;
        } finally {
            // Closing in finally releases the cursor on the null return and on any read error
            // alike.
            c.close();
        }
    }

    public void insert(CmccAuthInfo info) {
        AccountDatabase.db().insert("cmcc_auth", null, values(info));
    }

    public void update(CmccAuthInfo info) {
        // When no row has this package name, nothing is written and no error is raised, so the
        // first save of a package needs insert.
        AccountDatabase.db().update("cmcc_auth", values(info), "package_name = ?",
                new String[] { info.getPackageName() });
    }

    private ContentValues values(CmccAuthInfo info) {
        // Side effect on the caller's object: after insert or update, info.getCacheTime() equals
        // the millisecond value stored in the row.
        info.setCacheTime(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("package_name", info.getPackageName());
        values.put("mobile_num", info.getMobileNum());
        values.put("charge_code", info.getChargeCode());
        values.put("auth_state", info.getAuthState());
        values.put("login_url", info.getLoginUrl());
        values.put("user_agent", info.getUserAgent());
        values.put("pay_key", info.getPayKey());
        values.put("cache_time", info.getCacheTime());
        return values;
    }
}
