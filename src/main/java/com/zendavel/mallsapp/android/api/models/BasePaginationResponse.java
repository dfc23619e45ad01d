package com.zendavel.mallsapp.android.api.models;

/**
 * Envelope of a paged answer; data is the page.
 */
public class BasePaginationResponse<T> extends BaseResponse<T> {
}
