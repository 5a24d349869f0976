/*
 * greenDAO session that builds and owns one DAO each for DownloadMovie, DownloadMoviePlay and
 * HistoryMovie. The constructor copies each DAO's config from the shared map, sets up that copy's
 * identity scope, creates the DAO on the copy and registers it under its entity class. The getters
 * return these same instances for the whole session, and clear empties all three identity caches.
 */
package com.obteren.resource.dao;

import com.obteren.resource.model.DownloadMovie;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.model.HistoryMovie;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadMovieDaoConfig;
    private final DaoConfig downloadMoviePlayDaoConfig;
    private final DaoConfig historyMovieDaoConfig;

    private final DownloadMovieDao downloadMovieDao;
    private final DownloadMoviePlayDao downloadMoviePlayDao;
    private final HistoryMovieDao historyMovieDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so cached entities are not
        // shared with other sessions built from the same map. A map missing this DAO class returns
        // null here and throws NullPointerException.
        downloadMovieDaoConfig = daoConfigMap.get(DownloadMovieDao.class).clone();
        downloadMovieDaoConfig.initIdentityScope(type);

        downloadMoviePlayDaoConfig = daoConfigMap.get(DownloadMoviePlayDao.class).clone();
        downloadMoviePlayDaoConfig.initIdentityScope(type);

        historyMovieDaoConfig = daoConfigMap.get(HistoryMovieDao.class).clone();
        historyMovieDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config's identity scope is set up, because the DAO uses
        // that config.
        downloadMovieDao = new DownloadMovieDao(downloadMovieDaoConfig, this);
        downloadMoviePlayDao = new DownloadMoviePlayDao(downloadMoviePlayDaoConfig, this);
        historyMovieDao = new HistoryMovieDao(historyMovieDaoConfig, this);

        // Registering links each entity class to its DAO, so the generic AbstractDaoSession
        // methods such as insert, update and load can find the right DAO.
        registerDao(DownloadMovie.class, downloadMovieDao);
        registerDao(DownloadMoviePlay.class, downloadMoviePlayDao);
        registerDao(HistoryMovie.class, historyMovieDao);
    }

    /**
     * Emptying the identity scopes makes later loads read from the database, so new loads may
     * return different instances than objects loaded earlier.
     */
    public void clear() {
        downloadMovieDaoConfig.clearIdentityScope();
        downloadMoviePlayDaoConfig.clearIdentityScope();
        historyMovieDaoConfig.clearIdentityScope();
    }

    public DownloadMovieDao getDownloadMovieDao() {
        return downloadMovieDao;
    }

    public DownloadMoviePlayDao getDownloadMoviePlayDao() {
        return downloadMoviePlayDao;
    }

    public HistoryMovieDao getHistoryMovieDao() {
        return historyMovieDao;
    }
}
