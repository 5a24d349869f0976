package com.obteren.resource.model;

import com.obteren.resource.App;
import com.obteren.resource.dao.DaoMaster;
import com.obteren.resource.dao.DaoSession;

/**
 * 数据库管理: the one greenDAO database of the app ("obteren.db"), opened on first use through
 * {@link DaoMaster.DevOpenHelper} on the application context, with one {@link DaoSession} shared
 * by {@link MovieService} and {@link DownloadMovieService}.
 */
public class DBManager {
    private static final String DB_NAME = "obteren.db";

    private static volatile DBManager instance;

    private final DaoSession daoSession;

    private DBManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getContext(), DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
