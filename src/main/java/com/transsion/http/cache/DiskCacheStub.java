/*
 * Declares an empty package-private class with no members.
 */
package com.transsion.http.cache;

class DiskCacheStub {
}
