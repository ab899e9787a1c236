package cn.garlara.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOODS_STAR_DB".
*/
public class GoodsStarDBDao extends AbstractDao<GoodsStarDB, Long> {

    /**
     * Table name; it must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "GOODS_STAR_DB";

    /**
     * Properties of entity GoodsStarDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..3 are cursor offsets in readEntity and bind indexes minus one. Keep all
         * three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BuyerId = new Property(1, Long.class, "buyerId", false, "BUYER_ID");
        public final static Property SellerId = new Property(2, Long.class, "sellerId", false, "SELLER_ID");
        public final static Property GoodsId = new Property(3, Long.class, "goodsId", false, "GOODS_ID");
    }


    /**
     * Constructor for use without a session.
     */
    public GoodsStarDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO belongs to a session.
     */
    public GoodsStarDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the property ordinals, because reads go by position.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_STAR_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUYER_ID\" INTEGER," + // 1: buyerId
                "\"SELLER_ID\" INTEGER," + // 2: sellerId
                "\"GOODS_ID\" INTEGER);"); // 3: goodsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_STAR_DB\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1..4 in ordinal order. Null fields stay unbound after clearBindings, so
     * they are stored as SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsStarDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long buyerId = entity.getBuyerId();
        if (buyerId != null) {
            stmt.bindLong(2, buyerId);
        }
 
        Long sellerId = entity.getSellerId();
        if (sellerId != null) {
            stmt.bindLong(3, sellerId);
        }
 
        Long goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindLong(4, goodsId);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement. Change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsStarDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long buyerId = entity.getBuyerId();
        if (buyerId != null) {
            stmt.bindLong(2, buyerId);
        }
 
        Long sellerId = entity.getSellerId();
        if (sellerId != null) {
            stmt.bindLong(3, sellerId);
        }
 
        Long goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindLong(4, goodsId);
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
    public GoodsStarDB readEntity(Cursor cursor, int offset) {
        GoodsStarDB entity = new GoodsStarDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // buyerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sellerId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // goodsId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsStarDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuyerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSellerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGoodsId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GoodsStarDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoodsStarDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GoodsStarDB entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
