package com.zendavel.mallsapp.android.api.models;

/**
 * A generic record of the crud endpoints.
 */
public class BaseDataItem extends BaseData {
}
