/*
 * Maps UserInfoDB entities to rows of the USER_INFO_DB SQLite table for greenDAO's AbstractDao,
 * which calls these methods to create or drop the table, bind entity fields into insert and update
 * statements, and rebuild entities from cursors. The Properties ordinals, the createTable column
 * order, the bind indices (ordinal plus one) and the cursor offsets in readEntity must all agree.
 * The Long _id key is assigned by SQLite on insert and copied back into the entity.
 * UserInfoDBManager builds its queries on the other columns through Properties.
 */
package cn.garlara.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_DB".
*/
public class UserInfoDBDao extends AbstractDao<UserInfoDB, Long> {

    public static final String TABLENAME = "USER_INFO_DB";

    /**
     * Properties of entity UserInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key. Every ordinal here is also the column's position in
         * createTable and its read offset, so they change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        /**
         * Account phone, token, true name and phone company id are nullable strings stored as
         * TEXT; the other data fields are nullable longs stored as INTEGER.
         */
        public final static Property AccountPhone = new Property(2, String.class, "accountPhone", false, "ACCOUNT_PHONE");
        public final static Property CompanyId = new Property(3, Long.class, "companyId", false, "COMPANY_ID");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property TrueName = new Property(5, String.class, "trueName", false, "TRUE_NAME");
        public final static Property PhoneCompanyId = new Property(6, String.class, "phoneCompanyId", false, "PHONE_COMPANY_ID");
    }


    public UserInfoDBDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every data column here is nullable, unlike SHOPPING_CART's price, so each field is bound
        // and read behind a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"ACCOUNT_PHONE\" TEXT," + // 2: accountPhone
                "\"COMPANY_ID\" INTEGER," + // 3: companyId
                "\"TOKEN\" TEXT," + // 4: token
                "\"TRUE_NAME\" TEXT," + // 5: trueName
                "\"PHONE_COMPANY_ID\" TEXT);"); // 6: phoneCompanyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoDB entity) {
        // The statement is reused, and null fields are skipped rather than bound. Without this
        // clear, a null token would keep the previous entity's token instead of being stored as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The parameter index is the property ordinal plus one, since SQLite numbers
            // parameters from 1. Leaving id unbound lets AUTOINCREMENT choose it.
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String accountPhone = entity.getAccountPhone();
        if (accountPhone != null) {
            stmt.bindString(3, accountPhone);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(4, companyId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
 
        String trueName = entity.getTrueName();
        if (trueName != null) {
            stmt.bindString(6, trueName);
        }
 
        String phoneCompanyId = entity.getPhoneCompanyId();
        if (phoneCompanyId != null) {
            stmt.bindString(7, phoneCompanyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoDB entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must follow
        // any schema change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String accountPhone = entity.getAccountPhone();
        if (accountPhone != null) {
            stmt.bindString(3, accountPhone);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(4, companyId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
 
        String trueName = entity.getTrueName();
        if (trueName != null) {
            stmt.bindString(6, trueName);
        }
 
        String phoneCompanyId = entity.getPhoneCompanyId();
        if (phoneCompanyId != null) {
            stmt.bindString(7, phoneCompanyId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column; a NULL _id comes back as null, not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoDB readEntity(Cursor cursor, int offset) {
        // Field i is read at offset plus i, so with offset 0 the phone company id comes from
        // column 6. getString reads the TEXT columns and getLong the INTEGER ones.
        UserInfoDB entity = new UserInfoDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountPhone
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // companyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // token
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // trueName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // phoneCompanyId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoDB entity, int offset) {
        // Overwrites every field of the given instance, key included, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAccountPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTrueName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoneCompanyId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoDB entity, long rowId) {
        // Receives the rowid SQLite assigned, for example 7, and stores it as the entity's id so
        // the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoDB entity) {
        // Accepts a null entity, unlike hasKey, which reads the id directly and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfoDB entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO updates, which UserInfoDBManager.update relies on to store a new token.
        return true;
    }

}
