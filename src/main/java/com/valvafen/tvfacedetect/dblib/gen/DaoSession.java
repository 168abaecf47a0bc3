/*
 * Builds one set of greenDAO data access objects for seven entity types and hands them out through
 * getters. The constructor clones each entity's shared DaoConfig from the supplied map and gives
 * the copy an identity scope of the requested type. It then builds the matching DAO on that copy
 * with this session as owner, and registers the DAO under its entity class so generic session
 * calls can find it. clear() later empties those per-session identity scopes, while the DAOs stay
 * in place for the session's lifetime.
 */
package com.valvafen.tvfacedetect.dblib.gen;

import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.LocalRes;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;
import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;
import com.valvafen.tvfacedetect.dblib.database.model.UserBean;
import com.valvafen.tvfacedetect.dblib.database.model.UserCardRecordBean;
import com.valvafen.tvfacedetect.dblib.database.model.UserHoneyBeenBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; clear() reaches each identity scope through these.
     */
    private final DaoConfig adResourceDaoConfig;
    private final DaoConfig localResDaoConfig;
    private final DaoConfig messionDaoConfig;
    private final DaoConfig smartMarketingResourceDaoConfig;
    private final DaoConfig userBeanDaoConfig;
    private final DaoConfig userCardRecordBeanDaoConfig;
    private final DaoConfig userHoneyBeenBeanDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and returned unchanged by the
     * getters.
     */
    private final AdResourceDao adResourceDao;
    private final LocalResDao localResDao;
    private final MessionDao messionDao;
    private final SmartMarketingResourceDao smartMarketingResourceDao;
    private final UserBeanDao userBeanDao;
    private final UserCardRecordBeanDao userCardRecordBeanDao;
    private final UserHoneyBeenBeanDao userHoneyBeenBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database handle that every DAO in this session works on.
        super(db);

        // Cloning gives this session its own config and so its own identity scope, so cached
        // entities are not shared with other sessions built from the same map. A DAO class missing
        // from the map makes get return null, and clone then throws NullPointerException.
        adResourceDaoConfig = daoConfigMap.get(AdResourceDao.class).clone();
        adResourceDaoConfig.initIdentityScope(type);

        localResDaoConfig = daoConfigMap.get(LocalResDao.class).clone();
        localResDaoConfig.initIdentityScope(type);

        messionDaoConfig = daoConfigMap.get(MessionDao.class).clone();
        messionDaoConfig.initIdentityScope(type);

        smartMarketingResourceDaoConfig = daoConfigMap.get
                (SmartMarketingResourceDao.class).clone();
        smartMarketingResourceDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        userCardRecordBeanDaoConfig = daoConfigMap.get(UserCardRecordBeanDao.class)
                .clone();
        userCardRecordBeanDaoConfig.initIdentityScope(type);

        userHoneyBeenBeanDaoConfig = daoConfigMap.get(UserHoneyBeenBeanDao.class)
                .clone();
        userHoneyBeenBeanDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, since each DAO takes
        // its config at construction.
        adResourceDao = new AdResourceDao(adResourceDaoConfig, this);
        localResDao = new LocalResDao(localResDaoConfig, this);
        messionDao = new MessionDao(messionDaoConfig, this);
        smartMarketingResourceDao = new SmartMarketingResourceDao
                (smartMarketingResourceDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        userCardRecordBeanDao = new UserCardRecordBeanDao(userCardRecordBeanDaoConfig,
                this);
        userHoneyBeenBeanDao = new UserHoneyBeenBeanDao(userHoneyBeenBeanDaoConfig,
                this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls route an entity to its DAO.
        registerDao(AdResource.class, adResourceDao);
        registerDao(LocalRes.class, localResDao);
        registerDao(Mession.class, messionDao);
        registerDao(SmartMarketingResource.class, smartMarketingResourceDao);
        registerDao(UserBean.class, userBeanDao);
        registerDao(UserCardRecordBean.class, userCardRecordBeanDao);
        registerDao(UserHoneyBeenBean.class, userHoneyBeenBeanDao);
    }

    /**
     * Empties all seven identity scopes so later loads read from the database instead of returning
     * cached instances; the DAOs and configs stay usable.
     */
    public void clear() {
        adResourceDaoConfig.clearIdentityScope();
        localResDaoConfig.clearIdentityScope();
        messionDaoConfig.clearIdentityScope();
        smartMarketingResourceDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
        userCardRecordBeanDaoConfig.clearIdentityScope();
        userHoneyBeenBeanDaoConfig.clearIdentityScope();
    }

    public AdResourceDao getAdResourceDao() {
        return adResourceDao;
    }

    public LocalResDao getLocalResDao() {
        return localResDao;
    }

    public MessionDao getMessionDao() {
        return messionDao;
    }

    public SmartMarketingResourceDao getSmartMarketingResourceDao() {
        return smartMarketingResourceDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public UserCardRecordBeanDao getUserCardRecordBeanDao() {
        return userCardRecordBeanDao;
    }

    public UserHoneyBeenBeanDao getUserHoneyBeenBeanDao() {
        return userHoneyBeenBeanDao;
    }

}
