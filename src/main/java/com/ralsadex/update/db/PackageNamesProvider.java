package com.ralsadex.update.db;

import android.content.Context;

import com.ralsadex.framework.db.f;
import com.ralsadex.framework.db.g;

import java.util.List;

public class PackageNamesProvider extends BaseProvider<PackageNames>{
    /** 本地表名*/
    private static final String TABLE = "t_package_names";

    public PackageNamesProvider(Context context) {
        super(context);
    }

    @Override
    protected f<PackageNames> entityManagerFactory(Context context) {
        dbMananger = g.a(context,DB_VERSION,DB_ACCOUNT,null,null).a(PackageNames.class,TABLE);
        return dbMananger;
    }
    @Override
    public List<PackageNames> getAllData(){
        return dbMananger.d();
    }

    public PackageNames getData(){
        List<PackageNames> namesList = dbMananger.d();
        if(namesList != null && namesList.size() > 0)
            return namesList.get(0);
        return null;
    }
    @Override
    public PackageNames getDataById(final String id){
        return dbMananger.e(id);
    }
    @Override
    public void saveOrUpdateAll(final List<PackageNames> t){
        dbMananger.b(t);
    }
    @Override
    public void saveOrUpdate(final PackageNames packageNames){
        dbMananger.a(packageNames);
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
