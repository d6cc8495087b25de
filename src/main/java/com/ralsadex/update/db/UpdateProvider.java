/*
 * Stores UpdateInfo rows in table t_update of the updateSdk database at version 1, passing each
 * interface call straight to an EntityManager from the shared factory.
 */
package com.ralsadex.update.db;

import android.content.Context;

import com.ralsadex.framework.db.EntityManager;
import com.ralsadex.framework.db.EntityManagerFactory;

import java.util.List;

public class UpdateProvider extends BaseProvider<UpdateInfo>{
    /** 本地表名*/
    private static final String TABLE = "t_update";
    public UpdateProvider(Context context){
        super(context);
    }
    @Override
    protected EntityManager<UpdateInfo> entityManagerFactory(Context context){
        // Called during the BaseProvider constructor, before this class's own fields exist; both
        // this assignment and the one in the super constructor store the same manager.
        dbMananger = EntityManagerFactory.getInstance(context,DB_VERSION,DB_ACCOUNT,null,null).getEntityManager(UpdateInfo.class,TABLE);
        return dbMananger;
    }
    @Override
    public List<UpdateInfo> getAllData(){
        return dbMananger.findAll();
    }
    @Override
    public UpdateInfo getDataById(final String id){
        return dbMananger.findById(id);
    }
    @Override
    public void saveOrUpdateAll(final List<UpdateInfo> t){
        dbMananger.saveOrUpdateAll(t);
    }
    @Override
    public void saveOrUpdate(final UpdateInfo updateInfo){
        dbMananger.saveOrUpdate(updateInfo);
    }
    @Override
    public void deleteAll(){
        dbMananger.deleteAll();
    }
    @Override
    public void deleteById(final String id){
        dbMananger.deleteById(id);
    }
}
