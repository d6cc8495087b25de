package com.ralsadex.launcherpro.search.data;

/**
 * Row that closes a section of the local result list.
 */
public class SearchDivider {
}
