/*
 * An SQLiteOpenHelper for schema version 1 with five tables. db() returns a writable database from
 * a cached helper that is rebuilt when the context object changes. Each DAO getter returns a new,
 * stateless object whose methods run their queries through db(). The shared save() and
 * lastUpdateTime() serve the account-keyed password and ticket tables.
 */
package cn.uc.gamesdk.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.lib.common.ContextHolder;
import cn.uc.gamesdk.lib.model.AccountPassword;
import cn.uc.gamesdk.lib.model.GameAccountRecord;
import cn.uc.gamesdk.lib.model.TicketRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地帐号库：UC 帐号密码、票据、游戏帐号、第三方帐号，以及移动话费授权缓存
 */
public class AccountDatabase extends SQLiteOpenHelper {
    private static final String NAME = "ucgamesdk_account.db";

    /**
     * Read and replaced only inside the synchronized db().
     */
    private static AccountDatabase instance;

    /**
     * Compared by identity in db() to detect a context change.
     */
    private final Context context;

    private AccountDatabase(Context context) {
        // No cursor factory, schema version 1.
        super(context, NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the primary key, so saving again for the same account replaces the row
        // through CONFLICT_REPLACE.
        db.execSQL("CREATE TABLE password (account TEXT PRIMARY KEY, password TEXT, update_time INTEGER)");
        db.execSQL("CREATE TABLE ticket (account TEXT PRIMARY KEY, ticket TEXT, update_time INTEGER)");
        db.execSQL("CREATE TABLE game_account (game_id INTEGER PRIMARY KEY, uc_account_name TEXT, access_token TEXT,"
                + " ticket TEXT, account_name TEXT, ucid TEXT)");
        // The composite key lets the same name exist under different types.
        db.execSQL("CREATE TABLE third_party (type INTEGER, name TEXT, password TEXT, PRIMARY KEY (type, name))");
        // Keyed by package name; this class provides no accessor for this table.
        db.execSQL("CREATE TABLE cmcc_auth (package_name TEXT PRIMARY KEY, mobile_num TEXT, charge_code TEXT,"
                + " auth_state TEXT, login_url TEXT, user_agent TEXT, pay_key TEXT, cache_time INTEGER)");
    }

    /**
     * Empty, so raising the version number changes nothing in the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 当前上下文的数据库；上下文变化时重新打开
     */
    public static synchronized SQLiteDatabase db() {
        Context context = ContextHolder.getContext();
        // The check is by identity, so an equal but different Context object also creates a new
        // helper.
        if (instance == null || instance.context != context) {
            instance = new AccountDatabase(context);
        }
        // The first call creates the file and runs onCreate.
        return instance.getWritableDatabase();
    }

    private static long lastUpdateTime(String table) {
        // The table name is concatenated, so it must come from the fixed names used in this class.
        // An empty table yields one row holding NULL, which getLong reads as 0.
        Cursor c = db().rawQuery("SELECT MAX(update_time) FROM " + table, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Serves only tables keyed by account. For example, saving ticket "t2" for account "a" after
     * "t1" leaves one row holding "t2" and the newer time.
     */
    private static void save(String table, String column, String account, String value) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put(column, value);
        // Epoch milliseconds, the value that lastUpdateTime returns as a maximum.
        values.put("update_time", System.currentTimeMillis());
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static TicketDao getTicketDao() {
        return new TicketDao();
    }

    public static PasswordDao getPasswordDao() {
        return new PasswordDao();
    }

    public static GameAccountDao getGameAccountDao() {
        return new GameAccountDao();
    }

    public static ThirdPartyDao getThirdPartyDao() {
        return new ThirdPartyDao();
    }

    public static class TicketDao {

        public long getLastUpdateTime() {
            return lastUpdateTime("ticket");
        }

        public String getTicket(String account) {
            Cursor c = db().rawQuery("SELECT ticket FROM ticket WHERE account = ?",
                    new String[] { account });
            try {
                // null when the account has no row.
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        }

        public List<TicketRecord> findAll() {
            List<TicketRecord> records = new ArrayList<TicketRecord>();
            // Returns the tickets of all accounts without the account names, in no guaranteed
            // order; an empty table gives an empty list.
            Cursor c = db().rawQuery("SELECT ticket FROM ticket", null);
            try {
                while (c.moveToNext()) {
                    records.add(new TicketRecord(c.getString(0)));
                }
            } finally {
                c.close();
            }
            return records;
        }

        public void save(String account, String ticket) {
            AccountDatabase.save("ticket", "ticket", account, ticket);
        }
    }

    public static class PasswordDao {

        public long getLastUpdateTime() {
            return lastUpdateTime("password");
        }

        public AccountPassword findByAccount(String account) {
            Cursor c = db().rawQuery("SELECT account, password FROM password WHERE account = ?",
                    new String[] { account });
            try {
                // null when the account has no saved password.
                return c.moveToFirst() ? new AccountPassword(c.getString(0), c.getString(1)) : null;
            } finally {
                c.close();
            }
        }

        public void save(String account, String password) {
            AccountDatabase.save("password", "password", account, password);
        }
    }

    public static class GameAccountDao {

        public GameAccountRecord findByGameId(int gameId) {
            // The id is bound as text; SQLite applies the column's INTEGER affinity, so "5"
            // matches 5.
            Cursor c = db().rawQuery("SELECT uc_account_name, access_token, ticket, account_name, ucid"
                    + " FROM game_account WHERE game_id = ?", new String[] { String.valueOf(gameId) });
            try {
                // The column order matches the constructor order used in AccountManager: UC
                // account name, token, ticket, account name, ucid.
                return c.moveToFirst() ? new GameAccountRecord(c.getString(0), c.getString(1),
                        c.getString(2), c.getString(3), c.getString(4)) : null;
            } finally {
                c.close();
            }
        }

        public void save(int gameId, GameAccountRecord record) {
            ContentValues values = new ContentValues();
            values.put("game_id", gameId);
            values.put("uc_account_name", record.getUcAccountName());
            values.put("access_token", record.getAccessToken());
            values.put("ticket", record.getTicket());
            values.put("account_name", record.getAccountName());
            values.put("ucid", record.getUcid());
            // Replacing on game_id keeps exactly one record per game.
            db().insertWithOnConflict("game_account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static class ThirdPartyDao {

        public TicketRecord find(int type, String name) {
            Cursor c = db().rawQuery("SELECT password FROM third_party WHERE type = ? AND name = ?",
                    new String[] { String.valueOf(type), name });
            try {
                // Wraps the stored password in a TicketRecord, or returns null when the (type,
                // name) pair is absent.
                return c.moveToFirst() ? new TicketRecord(c.getString(0)) : null;
            } finally {
                c.close();
            }
        }

        public void save(int type, String name, String password) {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("name", name);
            values.put("password", password);
            // Replaces any row with the same (type, name).
            db().insertWithOnConflict("third_party", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
