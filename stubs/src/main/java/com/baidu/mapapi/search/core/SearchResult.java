// Plain stand-in for SearchResult of the Baidu map SDK (not on Maven Central): the base of the
// search results, with the error that tells whether the search worked.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
