/*
 * Keeps locally stored user records in USER_INFO_DB through the application's greenDAO session.
 * Most writes first look for an existing row with findSame, which compares all six data columns
 * but never _id. So insert and loginUpdate add a record only when no identical one is stored.
 * update instead keys on id together with phone company id, and changes only the token of a row it
 * finds.
 */
package cn.garlara.common.db;

import cn.garlara.common.base.BaseApplication;

import java.util.List;

public class UserInfoDBManager {
    private UserInfoDBDao userInfoDBDao;

    public UserInfoDBManager() {
        // Requires BaseApplication's instance and DAO session to exist before a manager is
        // created.
        userInfoDBDao = BaseApplication.getInstance().getDaoSession().getUserInfoDBDao();
    }

    public void deleteAll() {
        userInfoDBDao.deleteAll();
    }

    public void deleteItem(UserInfoDB userInfoDB) {
        // Matches on data columns, not on _id, so the argument's own id does not need to be set
        // for the stored row to be found and deleted.
        UserInfoDB inDB = findSame(userInfoDB);
        if (inDB != null) {
            userInfoDBDao.delete(inDB);
        }
    }

    public List<UserInfoDB> getUserInfoDBsByPhone(String phoneAccount) {
        return userInfoDBDao.queryBuilder().where(UserInfoDBDao.Properties.AccountPhone.eq(phoneAccount)).build().list();
    }

    public List<UserInfoDB> getUserInfoDBsByPhoneCompanyId(String phoneCompanyId) {
        return userInfoDBDao.queryBuilder().where(UserInfoDBDao.Properties.PhoneCompanyId.eq(phoneCompanyId)).build().list();
    }

    public List<UserInfoDB> getUserInfoDBsByUser(long userId) {
        return userInfoDBDao.queryBuilder().where(UserInfoDBDao.Properties.UserId.eq(userId)).build().list();
    }

    public void insert(UserInfoDB userInfoDB) {
        UserInfoDB inDB = findSame(userInfoDB);
        // A record that differs in any single column, for example only a new token, is not a match
        // and is inserted as another row.
        if (inDB == null) {
            userInfoDBDao.insert(userInfoDB);
        }
    }

    public void loginUpdate(UserInfoDB userInfoDB) {
        UserInfoDB inDB = findSame(userInfoDB);
        if (inDB == null) {
            userInfoDBDao.insert(userInfoDB);
        }

    }

    public void update(UserInfoDB userInfoDB) {
        UserInfoDB inDB =
                userInfoDBDao.queryBuilder().where(UserInfoDBDao.Properties.Id.eq(userInfoDB.getId()))
                        .where(UserInfoDBDao.Properties.PhoneCompanyId.eq(userInfoDB.getPhoneCompanyId()))
                        .build().unique();
        // When no row has this id and phone company id, the argument itself is inserted. If its id
        // is null, SQLite assigns a new one.
        if (inDB == null) {
            userInfoDBDao.insert(userInfoDB);
        } else {
            // Only the token is carried over; other changed fields of the argument are not
            // written.
            inDB.setToken(userInfoDB.getToken());
            userInfoDBDao.update(inDB);
        }
    }

    /**
     * The row equal to the given record in all six data columns, a null column matching a null
     * one.
     */
    private UserInfoDB findSame(UserInfoDB userInfoDB) {
        // The isNull branches are needed because SQL equality never matches NULL, so eq on a null
        // field would find no row. unique() returns null when nothing matches.
        return
                userInfoDBDao.queryBuilder().where(userInfoDB.getUserId() == null ? UserInfoDBDao.Properties.UserId.isNull() : UserInfoDBDao.Properties.UserId.eq(userInfoDB.getUserId()))
                        .where(userInfoDB.getAccountPhone() == null ? UserInfoDBDao.Properties.AccountPhone.isNull() : UserInfoDBDao.Properties.AccountPhone.eq(userInfoDB.getAccountPhone()))
                        .where(userInfoDB.getCompanyId() == null ? UserInfoDBDao.Properties.CompanyId.isNull() : UserInfoDBDao.Properties.CompanyId.eq(userInfoDB.getCompanyId()))
                        .where(userInfoDB.getToken() == null ? UserInfoDBDao.Properties.Token.isNull() : UserInfoDBDao.Properties.Token.eq(userInfoDB.getToken()))
                        .where(userInfoDB.getTrueName() == null ? UserInfoDBDao.Properties.TrueName.isNull() : UserInfoDBDao.Properties.TrueName.eq(userInfoDB.getTrueName()))
                        .where(userInfoDB.getPhoneCompanyId() == null ? UserInfoDBDao.Properties.PhoneCompanyId.isNull() : UserInfoDBDao.Properties.PhoneCompanyId.eq(userInfoDB.getPhoneCompanyId()))
                        .build().unique();
    }
}
