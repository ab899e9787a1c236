package cn.garlara.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_NAME_DB".
*/
public class SearchNameDBDao extends AbstractDao<SearchNameDB, Long> {

    /**
     * Table name; it must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_NAME_DB";

    /**
     * Properties of entity SearchNameDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..3 are cursor offsets in readEntity and bind indexes minus one. Keep all
         * three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property CompanyId = new Property(2, Long.class, "companyId", false, "COMPANY_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }


    /**
     * Constructor for use without a session.
     */
    public SearchNameDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO belongs to a session.
     */
    public SearchNameDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the property ordinals, because reads go by position.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_NAME_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"COMPANY_ID\" INTEGER," + // 2: companyId
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_NAME_DB\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1..4 in ordinal order. Null fields stay unbound after clearBindings, so
     * they are stored as SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchNameDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(3, companyId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement. Change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchNameDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(3, companyId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    /**
     * A NULL column 0 gives a null key, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchNameDB readEntity(Cursor cursor, int offset) {
        SearchNameDB entity = new SearchNameDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // companyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchNameDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchNameDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchNameDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchNameDB entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
