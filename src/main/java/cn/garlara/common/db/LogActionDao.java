package cn.garlara.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOG_ACTION".
*/
public class LogActionDao extends AbstractDao<LogAction, Long> {

    /**
     * Table name; it must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "LOG_ACTION";

    /**
     * Properties of entity LogAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..8 are cursor offsets in readEntity and bind indexes minus one. Keep all
         * three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceType = new Property(2, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property OperationManner = new Property(3, String.class, "operationManner", false, "OPERATION_MANNER");
        public final static Property OperationValue = new Property(4, String.class, "operationValue", false, "OPERATION_VALUE");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Source = new Property(6, String.class, "source", false, "SOURCE");
        public final static Property Target = new Property(7, String.class, "target", false, "TARGET");
        public final static Property OperationTime = new Property(8, Long.class, "operationTime", false, "OPERATION_TIME");
    }


    /**
     * Constructor for use without a session.
     */
    public LogActionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO belongs to a session.
     */
    public LogActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the property ordinals, because reads go by position.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_ACTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_TYPE\" TEXT," + // 2: deviceType
                "\"OPERATION_MANNER\" TEXT," + // 3: operationManner
                "\"OPERATION_VALUE\" TEXT," + // 4: operationValue
                "\"TYPE\" TEXT," + // 5: type
                "\"SOURCE\" TEXT," + // 6: source
                "\"TARGET\" TEXT," + // 7: target
                "\"OPERATION_TIME\" INTEGER);"); // 8: operationTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_ACTION\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1..9 in ordinal order. Null fields stay unbound after clearBindings, so
     * they are stored as SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LogAction entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(3, deviceType);
        }
 
        String operationManner = entity.getOperationManner();
        if (operationManner != null) {
            stmt.bindString(4, operationManner);
        }
 
        String operationValue = entity.getOperationValue();
        if (operationValue != null) {
            stmt.bindString(5, operationValue);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(8, target);
        }
 
        Long operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindLong(9, operationTime);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement. Change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogAction entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(3, deviceType);
        }
 
        String operationManner = entity.getOperationManner();
        if (operationManner != null) {
            stmt.bindString(4, operationManner);
        }
 
        String operationValue = entity.getOperationValue();
        if (operationValue != null) {
            stmt.bindString(5, operationValue);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(8, target);
        }
 
        Long operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindLong(9, operationTime);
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
    public LogAction readEntity(Cursor cursor, int offset) {
        LogAction entity = new LogAction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // operationManner
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // operationValue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // source
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // target
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // operationTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogAction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOperationManner(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOperationValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTarget(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOperationTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LogAction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LogAction entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LogAction entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
