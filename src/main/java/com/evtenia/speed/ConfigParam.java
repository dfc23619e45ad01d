package com.evtenia.speed;

/**
 * Keys of PZNetworkConfig by ordinal; PARAMS_COUNT stays last and is the number of parameters.
 */
public enum ConfigParam {
    CONCURRENCY,
    LOCAL_CACHE_SIZE,
    CONNECT_TIMEOUT,
    READ_TIMEOUT,
    PARAMS_COUNT
}
