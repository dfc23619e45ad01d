package com.zendavel.mallsapp.android.api.models;

import java.io.Serializable;
import java.util.List;

/**
 * One page of records.
 */
public class BasePagination<T> implements Serializable {

    public List<T> items;
}
