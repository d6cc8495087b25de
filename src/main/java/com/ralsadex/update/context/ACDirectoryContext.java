/*
 * Builds the directory set for a DirectoryContext: one Directory per DirType constant, named after
 * the constant and tagged with its value. Only the cache type is marked as a cache, with an expiry
 * of 86400000 ms, which is 24 hours.
 */
package com.ralsadex.update.context;

import android.content.Context;

import com.ralsadex.update.framework.fs.Directory;
import com.ralsadex.update.framework.fs.DirectoryContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ACDirectoryContext extends DirectoryContext{

    public ACDirectoryContext(Context context,String account){
        super(context,account);

    }
    @Override
    protected Collection<Directory> initDirectories(){
        List<Directory> mDirectoryList = new ArrayList<Directory>();
        for(DirType type : DirType.values()){
            mDirectoryList.add(newDirectory(type));
        }
        return mDirectoryList;
    }

    private Directory newDirectory(DirType type){
        Directory dir = new Directory(type.toString(),null);
        dir.setType(type.value());
        if(type.equals(DirType.cache)){
            dir.setForCache(true);
            dir.setExpiredTime(86400000L);
        }
        return dir;
    }

}
