package com.ralsadex.update.db;

import com.ralsadex.framework.db.annotation.Column;
import com.ralsadex.framework.db.annotation.Id;
import com.ralsadex.framework.db.annotation.Table;

import java.io.Serializable;

/**
 * The package names the update SDK looks after, stored in "t_package_names".
 */
@Table(version = 1)
public class PackageNames implements Serializable {

    @Id(strategy = 3)
    private int id;
    @Column
    private String names;
}
