/*
 * Turns catalog JSON, either given directly or read by book id through PRFileUtil, into a
 * CataLogBean with a flat catalog list. parseCatalog resets the static hasChild flag, then
 * parseCatalogList walks the tree recursively. It links each node to its direct children and also
 * appends every node, at any depth, to one shared list. The flag ends true if any node had a
 * nonempty children array.
 */
package com.velvalix.frame.diandu.net;

import com.velvalix.frame.diandu.bean.CataLogBean;
import com.velvalix.frame.diandu.bean.Catalog;
import com.velvalix.frame.diandu.utils.PRFileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogParser {
    /**
     * Static and written during recursion, so it only means something right after a parseCatalog
     * call has reset it.
     */
    private static boolean hasChild;


    public static CataLogBean getCatalog(String bookId) {
        String json = PRFileUtil.getCatalogById(bookId);
        return parseCatalog(json);
    }

    private static List<Catalog> parseCatalogList(JSONArray jsonArray, int type, List<Catalog> catalogList) {
        List<Catalog> tList = new ArrayList<>();
        try {
            // type is the depth: top-level nodes get 1, their children 2, and so on, since each
            // call increments its own copy.
            type++;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Catalog catalog = new Catalog();
                catalog.setBeginIndex(jsonObject.optInt("beginIndex"));
                catalog.setBeginPageName(jsonObject.optString("beginPageName"));
                catalog.setBeginPage(jsonObject.optInt("beginPage"));
                catalog.setEndIndex(jsonObject.optInt("endIndex"));
                catalog.setEndPageName(jsonObject.optString("endPageName"));
                catalog.setEndPage(jsonObject.optInt("endPage"));
                catalog.setNodeID(jsonObject.optString("nodeID", ""));
                catalog.setPid(jsonObject.optString("pid", ""));
                catalog.setNodeName(jsonObject.optString("nodeName", ""));
                catalog.setType(type);
                JSONArray childArray = jsonObject.optJSONArray("children");
                // Adding the node before recursing gives preorder: for A with children B and C,
                // followed by D, the flat list is A, B, C, D, while the top-level call returns
                // only A and D.
                catalogList.add(catalog);
                boolean childless = true;
                if (null != childArray && 0 != childArray.length()) {
                    hasChild = true;
                    catalog.setChildren(parseCatalogList(childArray, type, catalogList));
                    childless = false;
                }
                catalog.setHasChild(!childless);
                tList.add(catalog);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tList;
    }


    public static CataLogBean parseCatalog(String json) {

        CataLogBean cataLogBean = new CataLogBean();
        hasChild = false;
        try {
            ArrayList<Catalog> catalogs = new ArrayList<>();
            JSONObject jObject = new JSONObject(json);
            cataLogBean.setBookID(jObject.optString("bookID", ""));
            cataLogBean.setErrcode(jObject.optInt("errcode", 0));
            cataLogBean.setErrmsg(jObject.optString("errmsg", ""));
            // If "catalog" is missing or not an array, the JSONException skips setCatalogList and
            // setHasChild, leaving the bean with only the fields read above.
            parseCatalogList(jObject.getJSONArray("catalog"), 0, catalogs);
            cataLogBean.setCatalogList(catalogs);
            cataLogBean.setHasChild(hasChild);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cataLogBean;
    }



}
