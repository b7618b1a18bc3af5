/*
 * Turns the result array of a doctor search into doctors objects, each with its products as
 * productList entries. parseCommonObject ignores the common part, so list is the only output;
 * every value, numbers included, is read with getString and stored as text.
 */
package com.belnevia.main.presistence.search;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;
import com.belnevia.main.presistence.doctorlist.doctors;
import com.belnevia.main.presistence.doctorlist.productList;

import java.util.ArrayList;

/**
 * Parses one page of the doctor search. The doctors come as the result array, each with the same
 * keys as in the category doctor list plus nickName. An empty page leaves list null.
 */
public class SearchModule extends AbsParseModule {
    public ArrayList<doctors> list;

    @Override
    public void parseCommonObject(JSONObject commonObject) throws Exception {

    }

    @Override
    public void parseResultArray(JSONArray array) throws Exception {
        // A new list replaces the old one on each call, so a result array with no items leaves an
        // empty list here.
        list = new ArrayList<doctors>();
        for (int i = 0; i < array.size(); i++) {
            // Each item must be a JSON object; any other element makes this cast throw
            // ClassCastException and ends the parse.
            JSONObject docobject = (JSONObject) array.get(i);
            doctors doc = new doctors();
            doc.setAttending(docobject.getString("attending"));
            doc.setConcernCounts(docobject.getString("concernCounts"));
            doc.setDeptName(docobject.getString("deptName"));
            doc.setHpName(docobject.getString("hpName"));
            doc.setImage(docobject.getString("image"));
            doc.setLogo(docobject.getString("logo"));
            doc.setOnlineStatus(docobject.getString("onlineStatus"));
            doc.setPatientsCount(docobject.getString("patientsCount"));
            doc.setRealName(docobject.getString("realName"));
            doc.setNickname(docobject.getString("nickName"));
            doc.setSummary(docobject.getString("summary"));
            doc.setTitle(docobject.getString("title"));
            // totalNum is read as text even when the server sends a number, for example 12 becomes
            // "12".
            doc.setTotalNum(docobject.getString("totalNum"));
            doc.setUserId(docobject.getString("userId"));
            doc.setWorkExper(docobject.getString("workExper"));

            // Every doctor needs a "products" array, even an empty one.
            JSONArray productarray = docobject.getJSONArray("products");
            // A fresh list per doctor; a doctor whose products array is empty gets an empty list,
            // not null.
            ArrayList<productList> productlist = new ArrayList<productList>();
            for (int j = 0; j < productarray.size(); j++) {
                JSONObject productobject = (JSONObject) productarray.get(j);
                productList product = new productList();
                // Prices and ids come in as text as well, so a missing key gives null rather than
                // a default of zero.
                product.setDefaultPrice(productobject.getString("defaultPrice"));
                product.setDoctorId(productobject.getString("doctorId"));
                product.setId(productobject.getString("id"));
                product.setMaxPrice(productobject.getString("maxPrice"));
                product.setName(productobject.getString("name"));
                product.setProductId(productobject.getString("productId"));
                productlist.add(product);
            }
            doc.setProductlist(productlist);
            list.add(doc);
        }
    }
}
