/*
 * Turns the JSON reply for a category's doctor list into objects. parseCommonObject fills a
 * CommonModule from the common block. parseResultObject builds a DoctorListModel from the result
 * block, nesting each doctor's products as productList items. The two public fields hold the
 * parsed outcome for reading afterwards.
 */
package com.belnevia.main.presistence.doctorlist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.model.CommonModule;
import com.belnevia.main.network.AbsParseResultObjectModule;

import java.util.ArrayList;

public class DoctorListModule extends AbsParseResultObjectModule {
    public CommonModule comm;
    public    DoctorListModel doclist;
    @Override
    public void parseCommonObject(JSONObject commonObject) throws Exception {
        // Each call replaces any earlier CommonModule; fastjson's getString gives null for an
        // absent key instead of failing.
        comm=new CommonModule();
        comm.setUserId(commonObject.getString("userId"));
        comm.setClientVersion(commonObject.getString("clientVersion"));
        comm.setPhoneToken(commonObject.getString("phoneToken"));
        comm.setPhoneType(commonObject.getString("phoneType"));

    }

    @Override
    public void parseResultObject(JSONObject resultObject) throws Exception {
        doclist=new DoctorListModel();
        doclist.setCategoryId(resultObject.getString("categoryId"));
        ArrayList<doctors> list = new ArrayList<doctors>();
        // If "doctors" is absent, getJSONArray returns null and the size() call below throws out
        // of this method.
        JSONArray docinfoarray=resultObject.getJSONArray("doctors");
        for (int i=0;i<docinfoarray.size();i++){
            // The cast needs every element to be a JSON object; any other element type throws
            // ClassCastException.
            JSONObject docobject= (JSONObject) docinfoarray.get(i);
            doctors doc=new doctors();
            doc.setAttending(docobject.getString("attending"));
            doc.setConcernCounts(docobject.getString("concernCounts"));
            doc.setDeptName(docobject.getString("deptName"));
            doc.setHpName(docobject.getString("hpName"));
            doc.setImage(docobject.getString("image"));
            doc.setLogo(docobject.getString("logo"));
            doc.setOnlineStatus(docobject.getString("onlineStatus"));
            doc.setPatientsCount(docobject.getString("patientsCount"));
            doc.setRealName(docobject.getString("realName"));
            doc.setSummary(docobject.getString("summary"));
            doc.setTitle(docobject.getString("title"));
            doc.setTotalNum(docobject.getString("totalNum"));
            doc.setUserId(docobject.getString("userId"));
            doc.setWorkExper(docobject.getString("workExper"));

            // Each doctor must carry a "products" array; an empty array yields an empty product
            // list, not null.
            JSONArray productarray=docobject.getJSONArray("products");
            ArrayList<productList> productlist=new ArrayList<productList>();
            for(int j =0;j<productarray.size();j++){
                JSONObject productobject= (JSONObject) productarray.get(j);
                productList product=new productList();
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
        // The list is attached only after every doctor parses, so a failure partway leaves
        // categoryId set and the doctor list null.
        doclist.setDoclists(list);

    }
}
