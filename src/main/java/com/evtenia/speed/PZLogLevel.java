package com.evtenia.speed;

/**
 * Log levels by ordinal; PersistentLogLevel stores the ordinal and falls back to pzlogDEBUG (5).
 */
public enum PZLogLevel {
    pzlogNONE,
    pzlogFATAL,
    pzlogERROR,
    pzlogWARNING,
    pzlogINFO,
    pzlogDEBUG
}
