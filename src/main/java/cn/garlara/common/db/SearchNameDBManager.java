package cn.garlara.common.db;

import cn.garlara.common.base.BaseApplication;

import java.util.List;

/**
 * The search keyword history in SEARCH_NAME_DB, kept per user and company in the order the
 * keywords were entered.
 */
public class SearchNameDBManager {

    private SearchNameDBDao searchNameDBDao;

    public SearchNameDBManager() {
        // Requires BaseApplication to have created its DaoSession.
        searchNameDBDao = BaseApplication.getInstance().getDaoSession().getSearchNameDBDao();
    }

    /**
     * Empties the whole history table.
     */
    public void deleteAll() {
        searchNameDBDao.deleteAll();
    }

    /**
     * Keywords of the user in the company, oldest first (ascending row id).
     */
    public List<SearchNameDB> getSearchNameDBsBySellerAndCompanyId(long userId, long companyId) {
        return searchNameDBDao.queryBuilder().where(SearchNameDBDao.Properties.UserId.eq(userId))
                .where(SearchNameDBDao.Properties.CompanyId.eq(companyId))
                .orderAsc(SearchNameDBDao.Properties.Id)
                .build().list();
    }

    /**
     * Appends a keyword without a duplicate check; the history shows what was searched, in order.
     */
    public void insert(SearchNameDB searchNameDB) {
        searchNameDBDao.insert(searchNameDB);
    }
}
