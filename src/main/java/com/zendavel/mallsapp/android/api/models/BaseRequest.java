package com.zendavel.mallsapp.android.api.models;

import java.io.Serializable;

/**
 * Base of the request bodies sent to the mall API.
 */
public class BaseRequest implements Serializable {
}
