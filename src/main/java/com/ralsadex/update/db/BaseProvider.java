/*
 * Base for table providers in the updateSdk database at version 1. The constructor fills
 * dbMananger from the subclass factory, which runs before any subclass fields are initialised.
 */
package com.ralsadex.update.db;

import android.content.Context;

import com.ralsadex.framework.db.EntityManager;

public abstract class BaseProvider<T> implements IDataProvider<T>{
    /**数据库名*/
    public final static String DB_ACCOUNT = "updateSdk";
    /** 版本*/
    public static final int DB_VERSION = 1;

    protected EntityManager<T> dbMananger;
    public BaseProvider(Context context){
        dbMananger = entityManagerFactory(context);
    }


    protected abstract EntityManager<T> entityManagerFactory(Context context);

}
