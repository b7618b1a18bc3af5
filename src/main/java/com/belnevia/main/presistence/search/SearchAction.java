/*
 * Stores the user id, page index, page size and keyword as text; constructRequest sends them
 * unchanged, with no range check, to the doctor search path.
 */
package com.belnevia.main.presistence.search;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * Searches doctors by keyword, one page at a time.
 */
public class SearchAction extends AbsAction {
    String userId;
    String pageIndex;
    String pageSize;
    String keyword;

    public SearchAction(String userId, String pageIndex, String pageSize, String keyword) {
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    public void constructRequest(HashMap<String, String> params) {
        // The params argument is ignored; the request starts from the map HttpParams.getHttpParams
        // returns.
        HashMap<String, String> map = HttpParams.getHttpParams();
        map.put("bundleVersion", "");
        map.put("userId", userId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("keyword", keyword);
        httpmap = map;
        // Appends to the current url, so constructRequest must run once per instance; a second
        // call would add the path twice.
        url = url + "/health/treat/searchDoctor";
    }
}
