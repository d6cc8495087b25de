/*
 * Result of one title match; SearchManager keeps only matches whose score is positive.
 */
package com.ralsadex.launcherpro.search.common;

/**
 * Search match
 */
public class SearchMatch {
    public String query;
    public int    start;
    public int score;
}
