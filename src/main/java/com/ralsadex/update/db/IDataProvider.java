/*
 * Contract for records keyed by a string id: read all or one, upsert one or many, and delete all
 * or one.
 */
package com.ralsadex.update.db;

import java.util.List;

public interface IDataProvider<T> {
    List<T> getAllData();
    T getDataById(final String id);
    public void saveOrUpdateAll(final List<T> t);
    public void saveOrUpdate(final T t);
    public void deleteAll();
    public void deleteById(final String id);
}
