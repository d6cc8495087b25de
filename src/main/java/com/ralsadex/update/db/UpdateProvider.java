package com.ralsadex.update.db;

import android.content.Context;

import com.ralsadex.framework.db.f;
import com.ralsadex.framework.db.g;

import java.util.List;

public class UpdateProvider extends BaseProvider<UpdateInfo>{
    /** 本地表名*/
    private static final String TABLE = "t_update";
    public UpdateProvider(Context context){
        super(context);
    }
    @Override
    protected f<UpdateInfo> entityManagerFactory(Context context){
        dbMananger = g.a(context,DB_VERSION,DB_ACCOUNT,null,null).a(UpdateInfo.class,TABLE);
        return dbMananger;
    }
    @Override
    public List<UpdateInfo> getAllData(){
        return dbMananger.d();
    }
    @Override
    public UpdateInfo getDataById(final String id){
        return dbMananger.e(id);
    }
    @Override
    public void saveOrUpdateAll(final List<UpdateInfo> t){
        dbMananger.b(t);
    }
    @Override
    public void saveOrUpdate(final UpdateInfo updateInfo){
        dbMananger.a(updateInfo);
    }
    @Override
    public void deleteAll(){
        dbMananger.c();
    }
    @Override
    public void deleteById(final String id){
        dbMananger.d(id);
    }
}
