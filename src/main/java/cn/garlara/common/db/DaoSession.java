package cn.garlara.common.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig goodsStarDBDaoConfig;
    private final DaoConfig logActionDaoConfig;
    private final DaoConfig searchNameDBDaoConfig;
    private final DaoConfig shoppingCartDaoConfig;
    private final DaoConfig userInfoDBDaoConfig;

    private final GoodsStarDBDao goodsStarDBDao;
    private final LogActionDao logActionDao;
    private final SearchNameDBDao searchNameDBDao;
    private final ShoppingCartDao shoppingCartDao;
    private final UserInfoDBDao userInfoDBDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session works on clones of the master's configs, so identity scopes are per session.
        goodsStarDBDaoConfig = daoConfigMap.get(GoodsStarDBDao.class).clone();
        goodsStarDBDaoConfig.initIdentityScope(type);

        logActionDaoConfig = daoConfigMap.get(LogActionDao.class).clone();
        logActionDaoConfig.initIdentityScope(type);

        searchNameDBDaoConfig = daoConfigMap.get(SearchNameDBDao.class).clone();
        searchNameDBDaoConfig.initIdentityScope(type);

        shoppingCartDaoConfig = daoConfigMap.get(ShoppingCartDao.class).clone();
        shoppingCartDaoConfig.initIdentityScope(type);

        userInfoDBDaoConfig = daoConfigMap.get(UserInfoDBDao.class).clone();
        userInfoDBDaoConfig.initIdentityScope(type);

        goodsStarDBDao = new GoodsStarDBDao(goodsStarDBDaoConfig, this);
        logActionDao = new LogActionDao(logActionDaoConfig, this);
        searchNameDBDao = new SearchNameDBDao(searchNameDBDaoConfig, this);
        shoppingCartDao = new ShoppingCartDao(shoppingCartDaoConfig, this);
        userInfoDBDao = new UserInfoDBDao(userInfoDBDaoConfig, this);

        registerDao(GoodsStarDB.class, goodsStarDBDao);
        registerDao(LogAction.class, logActionDao);
        registerDao(SearchNameDB.class, searchNameDBDao);
        registerDao(ShoppingCart.class, shoppingCartDao);
        registerDao(UserInfoDB.class, userInfoDBDao);
    }
    
    public void clear() {
        goodsStarDBDaoConfig.clearIdentityScope();
        logActionDaoConfig.clearIdentityScope();
        searchNameDBDaoConfig.clearIdentityScope();
        shoppingCartDaoConfig.clearIdentityScope();
        userInfoDBDaoConfig.clearIdentityScope();
    }

    public GoodsStarDBDao getGoodsStarDBDao() {
        return goodsStarDBDao;
    }

    public LogActionDao getLogActionDao() {
        return logActionDao;
    }

    public SearchNameDBDao getSearchNameDBDao() {
        return searchNameDBDao;
    }

    public ShoppingCartDao getShoppingCartDao() {
        return shoppingCartDao;
    }

    public UserInfoDBDao getUserInfoDBDao() {
        return userInfoDBDao;
    }

}
