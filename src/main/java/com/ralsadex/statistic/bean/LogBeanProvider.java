/*
 * Data-access wrapper for LogBean rows kept in the table "log_table"; each read, write and delete
 * passes straight to the entity manager held in dbMananger.
 */
package com.ralsadex.statistic.bean;

import android.content.Context;

import com.ralsadex.framework.db.EntityManager;
import com.ralsadex.framework.db.EntityManagerFactory;
import com.ralsadex.update.db.BaseProvider;

import java.util.List;

public class LogBeanProvider extends BaseProvider<LogBean> {
    private static final String TABLE = "log_table";

    public LogBeanProvider(Context context) {
        super(context);
    }


    /**
     * Creates the manager and also stores it in the inherited dbMananger field. Every other method
     * here reads that field, so this must run before any of them.
     */
    @Override
    protected EntityManager<LogBean> entityManagerFactory(Context context) {
        dbMananger = EntityManagerFactory.getInstance(context, DB_VERSION, DB_ACCOUNT, null,
                null).getEntityManager(LogBean.class, TABLE);
        return dbMananger;
    }

    @Override
    public List<LogBean> getAllData() {
        return dbMananger.findAll();
    }

    /**
     * Returns the first stored row, or null when the table is empty or findAll returns null.
     */
    public LogBean getBaseData() {
        List<LogBean> logList = getAllData();
        if (null == logList || logList.size() <= 0) {
            return null;
        }
        return logList.get(0);
    }

    @Override
    public LogBean getDataById(String id) {
        return dbMananger.findById(id);
    }

    @Override
    public void saveOrUpdateAll(List<LogBean> logBeans) {
        dbMananger.saveOrUpdateAll(logBeans);
    }

    @Override
    public void saveOrUpdate(LogBean logBean) {
        dbMananger.saveOrUpdate(logBean);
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
