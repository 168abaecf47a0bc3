/*
 * Stores and queries the app's local tables through one shared DaoSession: missions (Mession), ad
 * resources (AdResource), downloaded local files (LocalRes), smart-marketing resources, user sign
 * records, card records and a honeybee ranking cache. getInstance must run first, because it
 * builds the single instance, opens the session through DBOptions and caches the per-table DAOs.
 * Every other method then reads or writes through those fields. The upsert methods look up an
 * existing row by a business key, copy selected fields onto it and write it back, or insert when
 * none is found. The clear and delete methods remove rows one by one and print any exception
 * instead of throwing it.
 */
package com.valvafen.tvfacedetect.dblib;

import android.content.Context;
import android.util.Log;

import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.LocalRes;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;
import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;
import com.valvafen.tvfacedetect.dblib.database.model.UserBean;
import com.valvafen.tvfacedetect.dblib.database.model.UserCardRecordBean;
import com.valvafen.tvfacedetect.dblib.database.model.UserHoneyBeenBean;
import com.valvafen.tvfacedetect.dblib.gen.AdResourceDao;
import com.valvafen.tvfacedetect.dblib.gen.DaoSession;
import com.valvafen.tvfacedetect.dblib.gen.LocalResDao;
import com.valvafen.tvfacedetect.dblib.gen.MessionDao;
import com.valvafen.tvfacedetect.dblib.gen.SmartMarketingResourceDao;
import com.valvafen.tvfacedetect.dblib.gen.UserBeanDao;
import com.valvafen.tvfacedetect.dblib.gen.UserCardRecordBeanDao;
import com.valvafen.tvfacedetect.dblib.gen.UserHoneyBeenBeanDao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 使用该类对数据库进行增删改查操作
 */
public class DbService {

    private static final String TAG = "DbService";

    /**
     * Set once by getInstance and used by nearly every method. The clear and delete methods check
     * it for null before use.
     */
    private DaoSession mDaoSession;

    /**
     * Application context captured on the first getInstance call. deleteLocalResByResId uses it to
     * reach the singleton again.
     */
    private static Context appContext;
    private static DbService instance;
    /**
     * Filled from mDaoSession in getInstance. The user-related methods go through these DAOs
     * directly instead of the session.
     */
    private AdResourceDao adResourceDao;
    private MessionDao messionDao;
    private UserBeanDao mUserBeanDao;
    private UserCardRecordBeanDao mUserCardRecordBeanDao;
    private UserHoneyBeenBeanDao mUserHoneyBeenBeanDao;

    private DbService() {}

    /**
     * 单例模式，get对象
     * @param context 设备上下文对象，使用获取到的application上下文
     * @return DbService的实例对象
     */
    public static DbService getInstance(Context context) {
        // Only the first call builds the instance. Later calls return it unchanged and ignore
        // their context argument.
        if (instance == null) {
            instance = new DbService();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            // The session comes from the context passed in, not from appContext. The DAOs below
            // are taken from that same session, so they share its state.
            instance.mDaoSession = DBOptions.getInstance().getDaoSession(context);
            instance.messionDao = instance.mDaoSession.getMessionDao();
            instance.adResourceDao = instance.mDaoSession.getAdResourceDao();
            instance.mUserBeanDao = instance.mDaoSession.getUserBeanDao();
            instance.mUserCardRecordBeanDao = instance.mDaoSession.getUserCardRecordBeanDao();
            instance.mUserHoneyBeenBeanDao = instance.mDaoSession.getUserHoneyBeenBeanDao();
        }
        return instance;
    }

    /**
     * 插入或者替换数据，表中没有此条数据则插入，有则替换
     * @param adResource 按resourceId、tid及tagType是否为空查找已有数据
     */
    public void insertOrReplaceAdRes(AdResource adResource) {
        List<AdResource> existedList = null;
        // TagType splits rows into two groups: null and non-null. The lookup searches only the
        // group the incoming row belongs to, so one ResourceId/Tid pair can hold one row of each
        // kind.
        if (adResource.getTagType() == null) {
            existedList = mDaoSession.queryBuilder(AdResource.class)
                    .where(AdResourceDao.Properties.ResourceId.eq(adResource.getResourceId()),
                            AdResourceDao.Properties.Tid.eq(adResource.getTid()),
                            AdResourceDao.Properties.TagType.isNull()).list();
        } else {
            existedList = mDaoSession.queryBuilder(AdResource.class)
                    .where(AdResourceDao.Properties.ResourceId.eq(adResource.getResourceId()),
                            AdResourceDao.Properties.Tid.eq(adResource.getTid()),
                            AdResourceDao.Properties.TagType.isNotNull()).list();
        }
        // Only the first match is updated. It gets the incoming Id, ChangeFlag, SplitGroup,
        // PlayTime, ImageTime and TimeLength, and every other stored column keeps its old value.
        // Example: a stored row with Status 4 stays at 4 even if the incoming object holds a
        // different Status.
        if (existedList != null && existedList.size() > 0) {
            AdResource existResource = existedList.get(0);
            if (existResource.getTagType() == null && adResource.getTagType() == null) {
                existResource.setId(adResource.getId());
                existResource.setChangeFlag(adResource.getChangeFlag());
                existResource.setSplitGroup(adResource.getSplitGroup());
                existResource.setPlayTime(adResource.getPlayTime());
                existResource.setImageTime(adResource.getImageTime());
                existResource.setTimeLength(adResource.getTimeLength());
                // The loaded entity is written back, so the replace targets the row that already
                // exists instead of adding a second one.
                mDaoSession.insertOrReplace(existResource);
            } else if (existResource.getTagType() != null && adResource.getTagType() != null) {
                existResource.setId(adResource.getId());
                existResource.setChangeFlag(adResource.getChangeFlag());
                existResource.setSplitGroup(adResource.getSplitGroup());
                existResource.setPlayTime(adResource.getPlayTime());
                existResource.setImageTime(adResource.getImageTime());
                existResource.setTimeLength(adResource.getTimeLength());
                mDaoSession.insertOrReplace(existResource);
            } else {
                mDaoSession.insertOrReplace(adResource);
            }
        } else {
            mDaoSession.insertOrReplace(adResource);
        }
    }

    /**
     * Matches on Id. Every listed field is copied onto the stored row before it is replaced. When
     * no row has this Id, the object is inserted as given.
     */
    public void insertOrReplaceMession(Mession mession) {
        List<Mession> existedList = mDaoSession.queryBuilder(Mession.class).where(MessionDao.Properties.Id.eq(mession.getId())).list();
        if (existedList != null && existedList.size() > 0) {
            Mession existMession = existedList.get(0);
            existMession.setId(mession.getId());
            existMession.setPId(mession.getPId());
            existMession.setCreateTime(mession.getCreateTime());
            existMession.setStartTime(mession.getStartTime());
            existMession.setEndTime(mession.getEndTime());
            existMession.setExecuteStart(mession.getExecuteStart());
            existMession.setExecuteEnd(mession.getExecuteEnd());
            existMession.setUpdateTime(mession.getUpdateTime());
            existMession.setMissionName(mession.getMissionName());
            existMession.setEnterpriseId(mession.getEnterpriseId());
            existMession.setMediaType(mession.getMediaType());
            existMession.setIsLose(mession.getIsLose());
            existMession.setPlayTimes(mession.getPlayTimes());
            existMession.setMissionRange(mession.getMissionRange());
            existMession.setMissionCycle(mession.getMissionCycle());
            mDaoSession.insertOrReplace(existMession);
        } else {
            mDaoSession.insert(mession);
        }
    }

    public void insertOrUpdateLocalRes(AdResource resource) {
        // The row is always built with status 4, the current time in milliseconds as LastTime and
        // empty ext fields. The URL, name and save path come from the AdResource.
        LocalRes localRes = new LocalRes();
        localRes.setSourceId(resource.getResourceId());
        localRes.setSourceName(resource.getResourceName());
        localRes.setSourceUrl(resource.getUrl());
        localRes.setStorePath(resource.getSavePath());
        localRes.setStatus(4);
        localRes.setLastTime(System.currentTimeMillis());
        localRes.setExt1("");
        localRes.setExt2("");
        localRes.setExt3("");

        // Matches on SourceId. The loaded row is updated in place because update needs the stored
        // entity's key, which the freshly built localRes does not carry.
        List<LocalRes> existedList = mDaoSession.queryBuilder(LocalRes.class)
                .where(LocalResDao.Properties.SourceId.eq(localRes.getSourceId())).list();
        if (existedList != null && existedList.size() > 0) {
            LocalRes existLocalRes = existedList.get(0);
            existLocalRes.setSourceId(localRes.getSourceId());
            existLocalRes.setSourceName(localRes.getSourceName());
            existLocalRes.setSourceUrl(localRes.getSourceUrl());
            existLocalRes.setStorePath(localRes.getStorePath());
            existLocalRes.setStatus(localRes.getStatus());
            existLocalRes.setLastTime(localRes.getLastTime());
            existLocalRes.setExt1(localRes.getExt1());
            existLocalRes.setExt2(localRes.getExt2());
            existLocalRes.setExt3(localRes.getExt3());
            mDaoSession.update(existLocalRes);
        } else {
            mDaoSession.insert(localRes);
        }
    }

    public void insertOrUpdateSMRes(SmartMarketingResource resource) {
        // Matches on Resource_id and copies only id, url, name, type and duration, so an existing
        // row keeps its own Status.
        List<SmartMarketingResource> existedList = mDaoSession.queryBuilder(SmartMarketingResource.class)
                .where(SmartMarketingResourceDao.Properties.Resource_id.eq(resource.getResource_id())).list();
        if (existedList != null && existedList.size() > 0) {
            SmartMarketingResource existResource = existedList.get(0);
            existResource.setResource_id(resource.getResource_id());
            existResource.setResource_url(resource.getResource_url());
            existResource.setName(resource.getName());
            existResource.setType(resource.getType());
            existResource.setDuration(resource.getDuration());
            mDaoSession.update(existResource);
        } else {
            mDaoSession.insert(resource);
        }
    }

    public List<Mession> loadAllMession() {
        // Oldest CreateTime first. loadAllMessionDesc below returns the same rows newest first.
        return mDaoSession.queryBuilder(Mession.class).orderAsc(MessionDao.Properties.CreateTime).list();
    }

    public List<Mession> loadAllMessionDesc() {
        return mDaoSession.queryBuilder(Mession.class).orderDesc(MessionDao.Properties.CreateTime).list();
    }

    public List<Mession> queryMessionById(int tid) {
        return mDaoSession.queryBuilder(Mession.class).where(MessionDao.Properties.Id.eq(tid)).list();
    }

    public void deleteMession(Mession mession) {
        mDaoSession.delete(mession);
    }

    public List<Mession> queryMessionByPlanId(Long pId,int tid) {
        // Missions sharing plan pId, leaving out the mission whose Id equals tid.
        return mDaoSession.queryBuilder(Mession.class).where(MessionDao.Properties.PId.eq(pId),MessionDao.Properties.Id.notEq(tid)).list();
    }

    public List<Mession> queryMessionByPlanIdAndMessionIds(Long pId, List<Integer> tidList) {
        return mDaoSession.queryBuilder(Mession.class).where(MessionDao.Properties.PId.eq(pId),MessionDao.Properties.Id.in(tidList)).list();
    }

    public List<Mession> queryNeedDeleteMession(List<Integer> missionIds) {
        // Missions whose Id is not in missionIds, meaning the ones absent from that list.
        return mDaoSession.queryBuilder(Mession.class).where(MessionDao.Properties.Id.notIn(missionIds)).list();
    }

    public List<AdResource> queryNotLoadedRes(final Long tid,final int missionId) {
        // Rows under Tid tid that are not at status 4, excluding the row whose Id equals
        // missionId.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Tid.eq(tid),
                AdResourceDao.Properties.Status.notEq(4), AdResourceDao.Properties.Id.notEq(missionId)).list();
    }

    public void updateRes(AdResource adResource) {
        mDaoSession.update(adResource);
    }

    public List<AdResource> queryResIsComplete(Long pId,int missionId) {
        // A non-empty result means the row with this Tid and Id has reached status 4. Status 4 is
        // the value insertOrUpdateLocalRes writes and querySMResDownloadComplete filters on.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Tid.eq(pId)
                ,AdResourceDao.Properties.Id.eq(missionId),AdResourceDao.Properties.Status.eq(4)).list();
    }

    public List<SmartMarketingResource> queryAllSMRes() {
        return mDaoSession.queryBuilder(SmartMarketingResource.class).list();
    }

    public void deleteSMRes(SmartMarketingResource smartMarketingResource) {
        mDaoSession.delete(smartMarketingResource);
    }

    public List<AdResource> queryAdResById(int resourceId,boolean isSmartMarketing) {
        // When isSmartMarketing is true, only rows with a non-null TagType match; when false, only
        // rows with a null TagType match. The three-argument overload below also requires Tid to
        // equal missionId.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.ResourceId.eq(resourceId),isSmartMarketing ? AdResourceDao.Properties.TagType.isNotNull() : AdResourceDao.Properties.TagType.isNull()).list();
    }

    public List<AdResource> queryAdResById(int resourceId, int missionId,boolean isSmartMarketing) {
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.ResourceId.eq(resourceId),AdResourceDao.Properties.Tid.eq(missionId),isSmartMarketing ? AdResourceDao.Properties.TagType.isNotNull() : AdResourceDao.Properties.TagType.isNull()).list();
    }

    public List<AdResource> queryAdResNotNeedDownload(int noNeedDownLoadStatus,int excludedMediaType,int excludedMediaType2) {
        // Skips rows at the given status and at both excluded media types. Results come back
        // smallest Size first.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Status.notEq(noNeedDownLoadStatus),AdResourceDao.Properties.MediaType.notEq(excludedMediaType),AdResourceDao.Properties.MediaType.notEq(excludedMediaType2)).orderAsc(AdResourceDao.Properties.Size).list();
    }

    public List<SmartMarketingResource> querySMResNotNeedDownload(int noNeedDownLoadStatus) {
        return mDaoSession.queryBuilder(SmartMarketingResource.class).where(SmartMarketingResourceDao.Properties.Status.notEq(noNeedDownLoadStatus)).list();
    }

    public List<SmartMarketingResource> querySMResDownloadComplete() {
        // Smart-marketing rows at status 4.
        return mDaoSession.queryBuilder(SmartMarketingResource.class).where(SmartMarketingResourceDao.Properties.Status.eq(4)).list();
    }

    public List<AdResource> queryAdResisFinished(int excludedMediaType) {
        // Rows at status 4, leaving out one media type.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Status.eq(4),AdResourceDao.Properties.MediaType.notEq(excludedMediaType)).list();
    }

    public List<AdResource> queryAdResByMessionIdnotEqMediaType(int mediaType) {
        // Only MediaType is filtered, with no condition on Tid. Rows come back largest Size first.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.MediaType.notEq(mediaType)).orderDesc(AdResourceDao.Properties.Size).list();
    }

    public List<AdResource> queryAdResByMessionIdAndResId(int missionId,int resourceId){
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Tid.eq(missionId),AdResourceDao.Properties.Id.eq(resourceId)).list();
    }

    public List<AdResource> queryNeedDownloadResByIds(Long pId ,List<Integer> resourceIds){
        // Rows under Tid pId whose Id is in resourceIds.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Tid.eq(pId),AdResourceDao.Properties.Id.in(resourceIds)).list();
    }

    public List<AdResource> queryAdResByUrl(String resourceUrl){
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Url.eq(resourceUrl)).list();
    }

    public List<AdResource> loadAllAdRes() {
        return mDaoSession.loadAll(AdResource.class);
    }

    public void updateAdResStatus(int resourceId, AdResource adResource) {
        // Matches on ResourceId alone across all Tid values and updates only the first row found.
        // It copies Id, PlayTime, ImageTime and TimeLength, and Status is not changed. When
        // nothing matches, the call does nothing.
        List<AdResource> resources = mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.ResourceId.eq(resourceId)).list();
        if (resources != null && resources.size() > 0) {
            AdResource existResource = resources.get(0);
            existResource.setId(adResource.getId());
            existResource.setPlayTime(adResource.getPlayTime());
            existResource.setImageTime(adResource.getImageTime());
            existResource.setTimeLength(adResource.getTimeLength());
            mDaoSession.insertOrReplace(existResource);
        }

    }

    public void deleteAdRes(AdResource adResource) {
        mDaoSession.delete(adResource);
    }

    public List<AdResource> queryAdResByIds(ArrayList<Integer> adIds) {
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Id.in(adIds)).list();
    }

    public List<AdResource> queryAdResByStatus(int status) {
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Status.eq(status)).list();
    }

    public List<AdResource> queryAdResByResStatus(int status) {
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.ResStatus.eq(status)).list();
    }

    public List<AdResource> queryAdResWhichNeedToDelete(List<Integer> missionIds,int tid) {
        // First pass: rows whose Id is not in missionIds.
        List<AdResource> needToMoveAdRes = mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Id.notIn(missionIds)).list();
        List<AdResource> completeNeedToMoveAdRes = new ArrayList<>();
        if(needToMoveAdRes != null && needToMoveAdRes.size() > 0){
            for(AdResource adResource:needToMoveAdRes){
                // Second pass, one query per candidate: the candidate is kept only if no row with
                // the same Id sits under a Tid other than tid. Example: missionIds [1], tid 9, and
                // a row with Id 2 under Tid 9 is kept unless another Id 2 row exists under, say,
                // Tid 7.
                List<AdResource> resources = mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Id.eq(adResource.getId()),AdResourceDao.Properties.Tid.notIn(tid)).list();
                if(resources == null || resources.size() == 0){
                    completeNeedToMoveAdRes.add(adResource);
                }
            }
        }
        return completeNeedToMoveAdRes;
    }

    public List<AdResource> queryNeedDeleteResByStatus() {
        // Rows at status 2.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Status.eq(2)).list();
    }

    /**
     * The row is deleted only if no row with the same Id has a Tid in missionIds. Returns true when it
     * was deleted and false when it was kept.
     */
    public boolean deleteNotUseResByPlanIds(AdResource adResource ,List<Integer> missionIds) {
        List<AdResource> resources = mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Id.eq(adResource.getId()),AdResourceDao.Properties.Tid.in(missionIds)).list();
        if(resources == null || resources.size() == 0){
            mDaoSession.delete(adResource);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Rows at status 4 (downloaded) under the given Tid.
     */
    public List<AdResource> queryCompleteResByPlanId(int missionId) {
        // Used by callers that do not care about TagType. queryCompleteResByMissionId below adds
        // the TagType group filter.
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Status.eq(4),AdResourceDao.Properties.Tid.eq(missionId)).list();
    }

    public List<AdResource> queryCompleteResByMissionId(int missionId,boolean isSm) {
        return mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Status.eq(4),AdResourceDao.Properties.Tid.eq(missionId),isSm ? AdResourceDao.Properties.TagType.isNotNull() : AdResourceDao.Properties.TagType.isNull()).list();
    }

    /**
     * 清空指定的表数据
     */
    public void clearDB() {
        // Empties only the Mession and AdResource tables. LocalRes, smart-marketing and user
        // tables are left as they are.
        try {
            if (mDaoSession != null) {
                mDaoSession.deleteAll(Mession.class);
                mDaoSession.deleteAll(AdResource.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearOvosationDatas(int mediaType) {
        try {
            if (mDaoSession != null) {
                // Loads every AdResource of this media type and deletes them one by one. An
                // exception part way through leaves the remaining rows in place.
                List<AdResource> adResources = mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.MediaType.eq(mediaType)).list();
                if(adResources != null && adResources.size() > 0){
                    for(AdResource ad:adResources){
                        mDaoSession.delete(ad);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Mession table is always emptied first. When missionIds is null or empty, every AdResource is
     * removed. Otherwise only ads whose Tid is not in missionIds go. Example: missionIds [5] with ads under
     * Tid 5 and Tid 6 removes the Tid 6 ads. Exceptions are printed and not rethrown.
     */
    public void clearDBFilterPlanIds(List<Integer> missionIds) {
        try {
            if (mDaoSession != null) {
                mDaoSession.deleteAll(Mession.class);
                if(missionIds == null || missionIds.size() == 0){
                    Log.d("fuckkkkk","直接全删");
                    mDaoSession.deleteAll(AdResource.class);
                }else{
                    // Each non-matching row is loaded and deleted individually, so the log shows
                    // how many rows were removed.
                    List<AdResource> adResources = mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Tid.notIn(missionIds)).list();
                    Log.d("fuckkkkk","（清除【不属于当前mission】的ad）需要删除多少条哦?"+ (adResources != null ? adResources.size() : 0));
                    if(adResources != null){
                        for (AdResource ad:adResources){
                            mDaoSession.delete(ad);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This also empties the whole Mession table. It then deletes ads under missionId whose ResourceId is
     * not in resourceIds, limited to the TagType group chosen by isSmartMarketing.
     */
    public void clearAndFilterValidAD(int missionId,List<Integer> resourceIds,boolean isSmartMarketing) {
        try {
            if (mDaoSession != null) {
                mDaoSession.deleteAll(Mession.class);
                // Both branches share the Tid and ResourceId conditions. isSmartMarketing only
                // picks whether TagType must be non-null or null.
                List<AdResource> adResources = null;
                if(isSmartMarketing){
                    adResources = mDaoSession.queryBuilder(AdResource.class)
                            .where(AdResourceDao.Properties.Tid.eq(missionId)
                                    ,AdResourceDao.Properties.ResourceId.notIn(resourceIds)
                                    ,AdResourceDao.Properties.TagType.isNotNull()).list();
                }else{
                    adResources = mDaoSession.queryBuilder(AdResource.class)
                            .where(AdResourceDao.Properties.Tid.eq(missionId)
                                    ,AdResourceDao.Properties.ResourceId.notIn(resourceIds)
                                    ,AdResourceDao.Properties.TagType.isNull()).list();
                }

                Log.d("fuckkkkk","missionId："+missionId+"---ad-size:"+(adResources == null ? 0 :adResources.size()));

                Log.d("fuckkkkk","(清除【当前mission】-【所有plan】下的无效资源)删除多少条哦?"+ (adResources != null ? adResources.size() : 0));
                if(adResources != null){
                    for (AdResource ad:adResources){
                        mDaoSession.delete(ad);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAdsByMissionIdAndResourceId(int missionId,int resourceId) {
        try {
            if (mDaoSession != null) {
                // Removes every row under this Tid with this ResourceId, whatever its TagType.
                List<AdResource> adResources = mDaoSession.queryBuilder(AdResource.class)
                        .where(AdResourceDao.Properties.Tid.eq(missionId)
                                ,AdResourceDao.Properties.ResourceId.eq(resourceId)).list();
                Log.d("fuckkkkk","（任务id去删除所有资源 ）删除多少条哦?"+ (adResources != null ? adResources.size() : 0));
                if(adResources != null){
                    for (AdResource ad:adResources){
                        mDaoSession.delete(ad);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deleteAdsByMissionId(int missionId) {
        try {
            if (mDaoSession != null) {
                // Removes every AdResource under this Tid, one row at a time.
                List<AdResource> adResources = mDaoSession.queryBuilder(AdResource.class).where(AdResourceDao.Properties.Tid.eq(missionId)).list();
                if(adResources != null && adResources.size() > 0){
                    for(AdResource ad:adResources){
                        mDaoSession.delete(ad);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<AdResource> orderByAdResource() {
        // Least recent NewLyUseTime first.
        return mDaoSession.queryBuilder(AdResource.class).orderAsc(AdResourceDao.Properties.NewLyUseTime).list();
    }

    public void saveUserSign(UserBean bean) {
        mUserBeanDao.save(bean);
    }

    public Long insertUserBean(UserBean bean){
        // Returns the key value the DAO's insert gives for the new row.
        return  mUserBeanDao.insert(bean);
    }

    public void insertUserCardRecordBean(UserCardRecordBean cardRecordBean){
        mUserCardRecordBeanDao.insert(cardRecordBean);
    }

    public List<UserBean> findAllSignRecord() {
        return mUserBeanDao.loadAll();
    }
    //find 去上传的用户
    public List<UserBean> findAllNoSignRecord() {
        // Starts as an empty list, so a failed query returns empty instead of null.
        List<UserBean> list = new ArrayList<>();
        try {
            // Rows with IsUpLoad still false, which updateSignState flips to true once a record is
            // marked.
            list = mUserBeanDao.queryBuilder()
                    .where(UserBeanDao.Properties.IsUpLoad.eq(false))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void updateSignState(Long dbId) {
        try {
            // Dbid lookup expecting at most one row. If no row matches, nothing changes, and any
            // query error is caught and printed.
            UserBean userBean = mUserBeanDao.queryBuilder().where(UserBeanDao.Properties.Dbid.eq(dbId)).unique();
            if (userBean != null) {
                userBean.setIsUpLoad(true);
                mUserBeanDao.save(userBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 获取今天最近12个用户记录
    public List<UserCardRecordBean> getLatelyUser(){
        // Today's date in the device's default time zone. This relies on Sign_time being stored as
        // text that begins with the same yyyy-MM-dd form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = sdf.format(new Date());
        // Today's records, newest Sign_time first.
        List<UserCardRecordBean> list = mUserCardRecordBeanDao.queryBuilder().orderDesc(UserCardRecordBeanDao.Properties.Sign_time).where(UserCardRecordBeanDao.Properties.Sign_time.like(time + "%")).build().list();
        // Keeps at most 12. Example: 20 matches return the newest 12, and 5 matches return all 5.
        if (list.size() >= 12)
            list = list.subList(0, 12);
        return list;
    }

    public void deleteAllUser() {
        mUserCardRecordBeanDao.deleteAll();
    }

    public List<UserCardRecordBean> getBirdRinkCache() {
        // 只拿今天数据，按vipId去重
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = sdf.format(new Date());
        // Ascending order here means the first record kept for each VipId is that member's
        // earliest one today.
        List<UserCardRecordBean> list = mUserCardRecordBeanDao.queryBuilder().orderAsc(UserCardRecordBeanDao.Properties.Sign_time).where(UserCardRecordBeanDao.Properties.Sign_time.like(time + "%")).build().list();
        List<UserCardRecordBean> uniqueVipRecords = new ArrayList<>();
        // add returns false for a VipId already seen, which drops the later duplicates. A null
        // VipId counts as one key like any other.
        Set<Object> idSet = new HashSet<>();
        for (UserCardRecordBean record : list) {
            if (idSet.add(record.getVipId())) {
                uniqueVipRecords.add(record);
            }
        }
        // Keeps at most three distinct members. Example: records for VipIds A, B, A, C, D in time
        // order give A, B, C.
        if (uniqueVipRecords.size() >= 3)
            uniqueVipRecords = uniqueVipRecords.subList(0, 3);
        return uniqueVipRecords;
    }

    public void insertHoneybeeRinkCache(List<UserHoneyBeenBean> list){
        try {
            // Replaces the cache wholesale. The old rows are deleted first, then the new list is
            // inserted in one transaction.
            mUserHoneyBeenBeanDao.deleteAll();
            mUserHoneyBeenBeanDao.insertInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<UserHoneyBeenBean> getHoneyBeenRinkCache(){
        try {
            // On any error an empty list is returned, never null.
            return mUserHoneyBeenBeanDao.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    public void deleteHoneyBeenUser(){
        mUserHoneyBeenBeanDao.deleteAll();
    }

    public List<LocalRes> queryAllLocalRes() {
        return mDaoSession.queryBuilder(LocalRes.class).list();
    }

    public boolean queryLocalResExistbyId(int sourceId) {
        // True when at least one LocalRes row has this SourceId.
        List<LocalRes> localRes = mDaoSession.queryBuilder(LocalRes.class).where(LocalResDao.Properties.SourceId.eq(sourceId)).list();
        if(localRes != null && localRes.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * 清空指定的表数据
     */
    public void clearAllLocalRes() {
        try {
            if (mDaoSession != null) {
                // Empties only the LocalRes table.
                mDaoSession.deleteAll(LocalRes.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSmAdRes() {
        try {
            if (mDaoSession != null) {
                // Empties only the smart-marketing resource table.
                mDaoSession.deleteAll(SmartMarketingResource.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAllLocalResWithWhiteList(List<File> files) {
        try {
            if (mDaoSession != null) {
                // A row survives only when its StorePath equals the absolute path of some file in
                // the list. Example: a row at a path found in files is kept, and a row whose path
                // matches none is deleted.
                List<LocalRes> localResList = queryAllLocalRes();
                for (int i = 0; i < localResList.size(); i++) {
                    LocalRes localRes = localResList.get(i);
                    boolean inWhiteList = false;
                    for (int j = 0; j < files.size(); j++) {
                        // An exception here, for example a null StorePath, ends the loop. Rows not
                        // yet visited are left untouched.
                        if (localRes.getStorePath().equals(files.get(j).getAbsolutePath())) {
                            inWhiteList = true;
                            break;
                        }
                    }
                    if (!inWhiteList) {
                        mDaoSession.delete(localRes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteLocalRes(LocalRes localRes) {
        mDaoSession.delete(localRes);
    }

    public void deleteLocalResByResId(int resourceId) {
        // Re-reads every LocalRes row through the singleton and deletes each one whose SourceId
        // equals resourceId, so all duplicates for that id are removed.
        List<LocalRes> localResList = DbService.getInstance(appContext).queryAllLocalRes();
        for (int i = 0; i < localResList.size(); i++) {
            LocalRes localRes = localResList.get(i);
            if(localRes.getSourceId() == resourceId){
                mDaoSession.delete(localRes);
            }
        }
    }
}
