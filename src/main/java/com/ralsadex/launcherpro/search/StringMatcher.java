package com.ralsadex.launcherpro.search;

/**
 * 字符串匹配器
 */
public interface StringMatcher {
    /**
     * 是否匹配
     * @param source  匹配源
     * @return  返回匹配结果
     */
    boolean matches(String source);
}
