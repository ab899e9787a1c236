/*
 * Maps ShoppingCart entities to rows of the SHOPPING_CART SQLite table for greenDAO's AbstractDao,
 * which calls these methods to create or drop the table, bind an entity's fields into insert and
 * update statements, and rebuild entities from query cursors. Four places must stay in step: the
 * Properties ordinals, the column order in createTable, the bind indices (ordinal plus one) and
 * the cursor offsets in readKey and readEntity. The Long _id key is chosen by SQLite on insert and
 * copied back into the entity, so later updates and deletes can find the row.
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
 * DAO for table "SHOPPING_CART".
*/
public class ShoppingCartDao extends AbstractDao<ShoppingCart, Long> {

    public static final String TABLENAME = "SHOPPING_CART";

    /**
     * Properties of entity ShoppingCart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key mapped to the _id column. Each ordinal below equals that
         * column's position in createTable and its cursor offset in readEntity, so reordering one
         * means reordering all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BuyerId = new Property(1, Long.class, "buyerId", false, "BUYER_ID");
        public final static Property FormatId = new Property(2, Long.class, "formatId", false, "FORMAT_ID");
        public final static Property SellerId = new Property(3, Long.class, "sellerId", false, "SELLER_ID");
        public final static Property GoodsNumber = new Property(4, Integer.class, "goodsNumber", false, "GOODS_NUMBER");
        public final static Property MethodId = new Property(5, Long.class, "methodId", false, "METHOD_ID");
        public final static Property IsSelected = new Property(6, Integer.class, "isSelected", false, "IS_SELECTED");
        /**
         * Price is a primitive double, unlike the boxed fields above, so it can never be null.
         * That is why its column is NOT NULL and why it is bound and read without a null check.
         */
        public final static Property Price = new Property(7, double.class, "price", false, "PRICE");
    }


    public ShoppingCartDao(DaoConfig config) {
        super(config);
    }
    
    public ShoppingCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so creating a
        // table that already exists is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHOPPING_CART\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUYER_ID\" INTEGER," + // 1: buyerId
                "\"FORMAT_ID\" INTEGER," + // 2: formatId
                "\"SELLER_ID\" INTEGER," + // 3: sellerId
                "\"GOODS_NUMBER\" INTEGER," + // 4: goodsNumber
                "\"METHOD_ID\" INTEGER," + // 5: methodId
                "\"IS_SELECTED\" INTEGER," + // 6: isSelected
                "\"PRICE\" REAL NOT NULL );"); // 7: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOPPING_CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShoppingCart entity) {
        // The compiled statement is reused across entities, and null fields below are skipped
        // rather than bound. Without this clear, a null field would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite numbers parameters from 1, so each field binds at its ordinal plus one. A
            // null id stays NULL, which lets AUTOINCREMENT pick a new key.
            stmt.bindLong(1, id);
        }
 
        Long buyerId = entity.getBuyerId();
        if (buyerId != null) {
            stmt.bindLong(2, buyerId);
        }
 
        Long formatId = entity.getFormatId();
        if (formatId != null) {
            stmt.bindLong(3, formatId);
        }
 
        Long sellerId = entity.getSellerId();
        if (sellerId != null) {
            stmt.bindLong(4, sellerId);
        }
 
        Integer goodsNumber = entity.getGoodsNumber();
        if (goodsNumber != null) {
            stmt.bindLong(5, goodsNumber);
        }
 
        Long methodId = entity.getMethodId();
        if (methodId != null) {
            stmt.bindLong(6, methodId);
        }
 
        Integer isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(7, isSelected);
        }
        // Bound unconditionally because the primitive price cannot be null.
        stmt.bindDouble(8, entity.getPrice());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShoppingCart entity) {
        // Same bindings as the DatabaseStatement overload but for Android's own SQLiteStatement;
        // both must change together with the schema.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long buyerId = entity.getBuyerId();
        if (buyerId != null) {
            stmt.bindLong(2, buyerId);
        }
 
        Long formatId = entity.getFormatId();
        if (formatId != null) {
            stmt.bindLong(3, formatId);
        }
 
        Long sellerId = entity.getSellerId();
        if (sellerId != null) {
            stmt.bindLong(4, sellerId);
        }
 
        Integer goodsNumber = entity.getGoodsNumber();
        if (goodsNumber != null) {
            stmt.bindLong(5, goodsNumber);
        }
 
        Long methodId = entity.getMethodId();
        if (methodId != null) {
            stmt.bindLong(6, methodId);
        }
 
        Integer isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(7, isSelected);
        }
        stmt.bindDouble(8, entity.getPrice());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The isNull check turns a NULL _id into null instead of a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShoppingCart readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider cursor row. With offset
        // 0, price is read from column 7; with offset 8, from column 15.
        ShoppingCart entity = new ShoppingCart( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // buyerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // formatId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sellerId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // goodsNumber
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // methodId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isSelected
            cursor.getDouble(offset + 7) // price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShoppingCart entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor call
        // above, overwriting every field including the key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuyerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFormatId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSellerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGoodsNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMethodId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIsSelected(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPrice(cursor.getDouble(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShoppingCart entity, long rowId) {
        // Called after an insert with the rowid SQLite generated. For example, rowId 42 sets the
        // entity's id to 42, so a later update or delete can locate that row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShoppingCart entity) {
        // Returns null for a null entity, whereas hasKey below reads the id directly and so needs
        // a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ShoppingCart entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity, which
        // ShoppingCartManager relies on.
        return true;
    }

}
