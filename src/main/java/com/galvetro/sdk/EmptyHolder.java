/*
 * A class with no members or behavior of its own.
 */
package com.galvetro.sdk;

class EmptyHolder {
}
