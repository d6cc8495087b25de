/*
 * Stores statistics records in one local database table through an entity manager for
 * LogStatisticsItem. Every read, write and delete here is passed straight to that manager.
 */
package com.ralsadex.update.logstatistic;

import android.content.Context;

import com.ralsadex.framework.db.EntityManager;
import com.ralsadex.framework.db.EntityManagerFactory;
import com.ralsadex.update.db.BaseProvider;

import java.util.List;

/**
 * 统计数据保存
 */
public class LogStatisticsProvider extends BaseProvider<LogStatisticsItem> {

    private static final String TABLE = "operLog_table";

    public LogStatisticsProvider(Context con) {
        super(con);
    }

    @Override
    protected EntityManager<LogStatisticsItem> entityManagerFactory(Context context) {
        // Builds the manager bound to the table named above and also stores it in the inherited
        // dbMananger field; every other method here uses that field, so each of them needs this
        // factory to have run first.
        dbMananger = EntityManagerFactory.getInstance(context, DB_VERSION, DB_ACCOUNT, null, null).getEntityManager(LogStatisticsItem.class, TABLE);
        return dbMananger;
    }

    @Override
    public List<LogStatisticsItem> getAllData() {
        return dbMananger.findAll();
    }

    @Override
    public LogStatisticsItem getDataById(String id) {
        return dbMananger.findById(id);
    }

    @Override
    public void saveOrUpdateAll(List<LogStatisticsItem> items) {
        dbMananger.saveOrUpdateAll(items);
    }

    @Override
    public void saveOrUpdate(LogStatisticsItem item) {
        dbMananger.saveOrUpdate(item);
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
