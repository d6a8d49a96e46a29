/*
 * Gives one unit of work its own copies of the four DAOs. The constructor clones each config from
 * the master's map, attaches an identity scope of the requested type, builds the DAO over the
 * clone, and registers it under its entity class so generic session calls reach the right DAO.
 * Because each session owns its clones, entity caches are per session.
 */
package com.valdato.realtimebus.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valdato.realtimebus.entity.LocationSiteBean;
import com.valdato.realtimebus.entity.LocationStation;
import com.valdato.realtimebus.entity.SerchMyBean;
import com.valdato.realtimebus.entity.CommonCardBean;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction so clear() can reach each identity scope.
     */
    private final DaoConfig locationSiteBeanDaoConfig;
    private final DaoConfig locationStationDaoConfig;
    private final DaoConfig serchMyBeanDaoConfig;
    private final DaoConfig commonCardBeanDaoConfig;

    private final LocationSiteBeanDao locationSiteBeanDao;
    private final LocationStationDao locationStationDao;
    private final SerchMyBeanDao serchMyBeanDao;
    private final CommonCardBeanDao commonCardBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the master's config without a scope, so other
        // sessions get separate caches; a DAO not registered in DaoMaster makes get return null
        // and the clone call throw NullPointerException.
        locationSiteBeanDaoConfig = daoConfigMap.get(LocationSiteBeanDao.class).clone();
        locationSiteBeanDaoConfig.initIdentityScope(type);

        locationStationDaoConfig = daoConfigMap.get(LocationStationDao.class).clone();
        locationStationDaoConfig.initIdentityScope(type);

        serchMyBeanDaoConfig = daoConfigMap.get(SerchMyBeanDao.class).clone();
        serchMyBeanDaoConfig.initIdentityScope(type);

        commonCardBeanDaoConfig = daoConfigMap.get(CommonCardBeanDao.class).clone();
        commonCardBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, so each starts with its cache in
        // place.
        locationSiteBeanDao = new LocationSiteBeanDao(locationSiteBeanDaoConfig, this);
        locationStationDao = new LocationStationDao(locationStationDaoConfig, this);
        serchMyBeanDao = new SerchMyBeanDao(serchMyBeanDaoConfig, this);
        commonCardBeanDao = new CommonCardBeanDao(commonCardBeanDaoConfig, this);

        // Maps entity class to DAO, so a session-level insert or load picks the DAO from the
        // entity's class.
        registerDao(LocationSiteBean.class, locationSiteBeanDao);
        registerDao(LocationStation.class, locationStationDao);
        registerDao(SerchMyBean.class, serchMyBeanDao);
        registerDao(CommonCardBean.class, commonCardBeanDao);
    }

    /**
     * Empties only this session's caches; table rows are untouched, and later loads read from the
     * database and return new instances.
     */
    public void clear() {
        locationSiteBeanDaoConfig.clearIdentityScope();
        locationStationDaoConfig.clearIdentityScope();
        serchMyBeanDaoConfig.clearIdentityScope();
        commonCardBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO on every call for this session's lifetime.
     */
    public LocationSiteBeanDao getLocationSiteBeanDao() {
        return locationSiteBeanDao;
    }

    public LocationStationDao getLocationStationDao() {
        return locationStationDao;
    }

    public SerchMyBeanDao getSerchMyBeanDao() {
        return serchMyBeanDao;
    }

    public CommonCardBeanDao getCommonCardBeanDao() {
        return commonCardBeanDao;
    }

}
