/*
 * Stores TipsInfo records in the "tips_update" table through an EntityManager. Each method passes
 * straight to the dbMananger field created in entityManagerFactory. TipsCheckUpdateTask reads the
 * first row and saves server answers, and TipsInstallTask deletes rows by id.
 */
package com.ralsadex.update;

import android.content.Context;

import com.ralsadex.framework.db.EntityManager;
import com.ralsadex.framework.db.EntityManagerFactory;
import com.ralsadex.update.db.BaseProvider;

import java.util.List;

/**
 * 
 * 提供Tips的接口
 */
public class TipsProvider extends BaseProvider<TipsInfo> {

    private final static String TABLE = "tips_update";

    public TipsProvider(Context context) {
        super(context);
    }

    @Override
    protected EntityManager<TipsInfo> entityManagerFactory(Context context) {
        // Every other method uses the dbMananger field set here, so it must be assigned before any
        // of them runs.
        dbMananger = EntityManagerFactory.getInstance(context, DB_VERSION, DB_ACCOUNT,
                null, null).getEntityManager(TipsInfo.class, TABLE);
        return dbMananger;
    }

    @Override
    public List<TipsInfo> getAllData() {
        return dbMananger.findAll();
    }

    @Override
    public TipsInfo getDataById(String id) {
        return dbMananger.findById(id);
    }

    @Override
    public void saveOrUpdateAll(List<TipsInfo> tipsInfos) {
        dbMananger.saveOrUpdateAll(tipsInfos);
    }

    @Override
    public void saveOrUpdate(TipsInfo tipsInfo) {
        dbMananger.saveOrUpdate(tipsInfo);
    }

    @Override
    public void deleteAll() {
        dbMananger.deleteAll();
    }

    @Override
    public void deleteById(String id) {
        dbMananger.deleteById(id);
    }

}
