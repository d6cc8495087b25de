/*
 * Stores PackageNames rows in table t_package_names of the shared updateSdk database, passing each
 * interface call straight to an EntityManager. getData treats the table as holding a single record
 * and returns its first row.
 */
package com.ralsadex.update.db;

import android.content.Context;

import com.ralsadex.framework.db.EntityManager;
import com.ralsadex.framework.db.EntityManagerFactory;

import java.util.List;

public class PackageNamesProvider extends BaseProvider<PackageNames>{
    /** 本地表名*/
    private static final String TABLE = "t_package_names";

    public PackageNamesProvider(Context context) {
        super(context);
    }

    @Override
    protected EntityManager<PackageNames> entityManagerFactory(Context context) {
        // Runs from the BaseProvider constructor; it assigns the field itself and also returns it,
        // so the super constructor then stores the same manager again.
        dbMananger = EntityManagerFactory.getInstance(context,DB_VERSION,DB_ACCOUNT,null,null).getEntityManager(PackageNames.class,TABLE);
        return dbMananger;
    }
    @Override
    public List<PackageNames> getAllData(){
        return dbMananger.findAll();
    }

    public PackageNames getData(){
        List<PackageNames> namesList = dbMananger.findAll();
        // A null or empty result gives null, so callers must check before use; when there are
        // several rows, all but the first are ignored.
        if(namesList != null && namesList.size() > 0)
            return namesList.get(0);
        return null;
    }
    @Override
    public PackageNames getDataById(final String id){
        return dbMananger.findById(id);
    }
    @Override
    public void saveOrUpdateAll(final List<PackageNames> t){
        dbMananger.saveOrUpdateAll(t);
    }
    @Override
    public void saveOrUpdate(final PackageNames packageNames){
        dbMananger.saveOrUpdate(packageNames);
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
